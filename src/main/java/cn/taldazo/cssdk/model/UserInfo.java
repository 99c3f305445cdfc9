package cn.taldazo.cssdk.model;

/**
 * The host app's user, handed in through TaldaZo.setUserInfo.
 */
public class UserInfo {

    private String id;

    public UserInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
