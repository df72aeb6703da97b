/*
 * Holds the fallback OAuth redirect URL and the comma-separated scope list. The Weibo activity
 * uses them when WeiboShareAPI has no redirect URL of its own or the caller gives no scope.
 */
package com.qihoo.share.weibo;

public interface Constants {
    /** 默认的授权回调页。 */
    public static final String REDIRECT_URL = "http://login.example/oauthlogin/callback";

    /**
     * OAuth2.0 授权时申请的 Scope 权限，多个权限用逗号分隔。
     */
    public static final String SCOPE =
            "email,"
                    + "direct_messages_read,"
                    + "direct_messages_write,"
                    + "friendships_groups_read,"
                    + "friendships_groups_write,"
                    + "statuses_to_me_read,"
                    + "follow_app_official_microblog,"
                    + "invitation_write";
}
