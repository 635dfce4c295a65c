// Stand-in for the Naver login SDK's NidProfile: the user part of a profile API answer.
package com.navercorp.nid.profile.data;

public class NidProfile {

    private final String id;
    private final String name;

    public NidProfile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "NidProfile(id=" + id + ", name=" + name + ")";
    }
}
