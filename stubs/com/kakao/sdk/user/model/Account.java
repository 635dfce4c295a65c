// Stand-in for the Kakao SDK's Account: the kakaoAccount part of a User, here only the flags telling
// whether the user must still agree to a scope.
package com.kakao.sdk.user.model;

public class Account {

    private final Boolean emailNeedsAgreement;
    private final Boolean birthdayNeedsAgreement;
    private final Boolean birthyearNeedsAgreement;
    private final Boolean genderNeedsAgreement;
    private final Boolean phoneNumberNeedsAgreement;
    private final Boolean profileNeedsAgreement;
    private final Boolean ageRangeNeedsAgreement;

    public Account(Boolean emailNeedsAgreement, Boolean birthdayNeedsAgreement, Boolean birthyearNeedsAgreement,
                   Boolean genderNeedsAgreement,
                   Boolean phoneNumberNeedsAgreement, Boolean profileNeedsAgreement, Boolean ageRangeNeedsAgreement) {
        this.emailNeedsAgreement = emailNeedsAgreement;
        this.birthdayNeedsAgreement = birthdayNeedsAgreement;
        this.birthyearNeedsAgreement = birthyearNeedsAgreement;
        this.genderNeedsAgreement = genderNeedsAgreement;
        this.phoneNumberNeedsAgreement = phoneNumberNeedsAgreement;
        this.profileNeedsAgreement = profileNeedsAgreement;
        this.ageRangeNeedsAgreement = ageRangeNeedsAgreement;
    }

    public Boolean getEmailNeedsAgreement() {
        return emailNeedsAgreement;
    }

    public Boolean getBirthdayNeedsAgreement() {
        return birthdayNeedsAgreement;
    }

    public Boolean getBirthyearNeedsAgreement() {
        return birthyearNeedsAgreement;
    }

    public Boolean getGenderNeedsAgreement() {
        return genderNeedsAgreement;
    }

    public Boolean getPhoneNumberNeedsAgreement() {
        return phoneNumberNeedsAgreement;
    }

    public Boolean getProfileNeedsAgreement() {
        return profileNeedsAgreement;
    }

    public Boolean getAgeRangeNeedsAgreement() {
        return ageRangeNeedsAgreement;
    }

    /**
     * Lists the seven flags only, while the SDK's Account, a Kotlin data class, prints every
     * field, the values such as email and profile among them.
     */
    @Override
    public String toString() {
        return "Account(emailNeedsAgreement=" + emailNeedsAgreement + ", birthdayNeedsAgreement="
                + birthdayNeedsAgreement + ", birthyearNeedsAgreement=" + birthyearNeedsAgreement
                + ", genderNeedsAgreement=" + genderNeedsAgreement
                + ", phoneNumberNeedsAgreement=" + phoneNumberNeedsAgreement + ", profileNeedsAgreement="
                + profileNeedsAgreement + ", ageRangeNeedsAgreement=" + ageRangeNeedsAgreement + ")";
    }
}
