/*
 * Holds the Facebook user and token data that FacebookHelper sends in a PROFILE_READY event. Its
 * fields can only be filled through the nested Builder, whose setters and build method are
 * package-private. Code outside this package can read a profile through its getters and toString
 * but cannot change it.
 */
package com.core.sdk.user.helper.fb;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook Profile object, created through {@link Builder}.
 *
 * @Class FacebookProfile
 */
public class FacebookProfile {

	/**
	 * All fields start null and are set only by Builder.build, so any field the builder was not
	 * given stays null.
	 */
	private String accessToken;
	private String userId;
	private String firstName;
	private String lastName;
	private String middleName;
	private String name;
	private String email;
	private Uri linkUri;
	private String refreshDate;
	private String expiresDate;

	/**
	 *
	 * @return userId
	 */
	public  String getUserId() { return userId; }

	@Override
	public String toString() {
		// Serializes every field into JSON, the access token included. org.json drops a key whose
		// value is null, so unset fields are absent from the output. A JSONException falls back to
		// Object.toString.
		try {
			JSONObject json = new JSONObject();
			json.put("accessToken", accessToken);
			json.put("userId", userId);
			json.put("firstName", firstName);
			json.put("lastName",lastName);
			json.put("middleName",middleName);
			json.put("name", name);
			json.put("email", email);
			json.put("linkUri", linkUri);
			json.put("refreshDate", refreshDate);
			json.put("expiresDate",expiresDate);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return super.toString();
		}
	}

	/**
	 *
	 * @return email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 *
	 * @return expiresDate
	 */
	public String getExpiresDate() {
		return expiresDate;
	}

	/**
	 *
	 * @return firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 *
	 * @return lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 *
	 * @return linkUri
	 */
	public Uri getLinkUri() {
		return linkUri;
	}

	/**
	 *
	 * @return middleName
	 */
	public String getMiddleName() {
		return middleName;
	}

	/**
	 *
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 *
	 * @return refreshDate
	 */
	public String getRefreshDate() {
		return refreshDate;
	}

	/**
	 *
	 * @return accessToken
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Mutable builder in which each setter stores one value and returns the same builder so calls
	 * can be chained.
	 */
	public static class Builder {
		/**
		 * Every builder field starts null, so build passes null for anything not set.
		 */
		private String accessToken = null;
		private String userId = null;
		private String firstName = null;
		private String lastName = null;
		private String middleName = null;
		private String name = null;
		private String email = null;
		private Uri linkUri = null;
		private String refreshDate = null;
		private String expiresDate = null;


		Builder setAccessToken(String accessToken) {
			this.accessToken = accessToken;
			return this;
		}

		Builder setEmail(String email) {
			this.email = email;
			return this;
		}

		Builder setExpiresDate(String expiresDate) {
			this.expiresDate = expiresDate;
			return this;
		}

		Builder setFirstName(String firstName) {
			this.firstName = firstName;
			return this;
		}

		Builder setLastName(String lastName) {
			this.lastName = lastName;
			return this;
		}

		Builder setMiddleName(String middleName) {
			this.middleName = middleName;
			return this;
		}

		Builder setName(String name) {
			this.name = name;
			return this;
		}

		Builder setRefreshDate(String refreshDate) {
			this.refreshDate = refreshDate;
			return this;
		}

		Builder setUserId(String userId) {
			this.userId = userId;
			return this;
		}

		/**
		 * The Uri is stored as given, and toString later places it in the JSON.
		 */
		Builder setLinkUri(Uri uri) {
			this.linkUri = uri;
			return this;
		}

		/**
		 * Copies every builder field into a new profile. The builder can be reused, and later
		 * setter calls do not affect profiles already built.
		 */
		FacebookProfile build() {
			FacebookProfile profile = new FacebookProfile();
			profile.accessToken = accessToken;
			profile.userId = userId;
			profile.firstName = firstName;
			profile.lastName = lastName;
			profile.middleName = middleName;
			profile.name = name;
			profile.email = email;
			profile.linkUri = linkUri;
			profile.expiresDate = expiresDate;
			profile.refreshDate = refreshDate;
			return profile;
		}
	}
}
