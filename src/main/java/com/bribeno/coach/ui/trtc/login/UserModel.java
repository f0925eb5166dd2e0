package com.bribeno.coach.ui.trtc.login;

import java.io.Serializable;

/**
 * A call participant: id, display name and avatar url. The signature is set only for the logged
 * in user.
 */
public class UserModel implements Serializable {
    public String userId;
    public String userSig;
    public String userName;
    public String userAvatar;
}
