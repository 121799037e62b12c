/*
 * Lists each community backend call as a constant that pairs a service name with a relative
 * request path. In each path, the act and op query parameters pick the operation.
 * CommunityWebService takes one constant and passes both values to its WebService parent.
 */
package com.dorrizo.fenvavex.activity.community.entity.webservice;

/**
 * Description: 圈子后台服务统一调用接口类 <br/>
 */
public enum CommunityParameter {

    /**
     * Calls under act=app_circle fetch lists and details, while calls under act=app_circle_member
     * cover joining, quitting, join state, saving replies and liking.
     */
    COMMUNITY_MAIN("communitymain", "mobile/index.php?act=app_circle&op=index"),
    COMMUNITY_GROUP_LIST("communitygrouplist", "mobile/index.php?act=app_circle&op=circle_list"),
    COMMUNITY_ADD_GROUP("communityaddgroup", "mobile/index.php?act=app_circle_member&op=apply"),
    COMMUNITY_QUIT_GROUP("communityquitgroup", "mobile/index.php?act=app_circle_member&op=quit"),
    COMMUNITY_TOPIC_LIST("communitytopiclist", "mobile/index.php?act=app_circle&op=circleDetail"),
    COMMUNITY_TOPIC_DETAIL("communitytopicdetail", "mobile/index.php?act=app_circle&op=circleThemeDetail"),
    COMMUNITY_TOPIC_COMMENT_LIST("communitytopiccommentlist", "mobile/index.php?act=app_circle&op=reply_list"),
    COMMUNITY_GROUP_JOIN_STATE("communitygroupjoinstate", "mobile/index.php?act=app_circle_member&op=circleJoinState"),
    COMMUNITY_TOPIC_COMMENT("communitytopiccomment", "mobile/index.php?act=app_circle_member&op=saveReply"),
    COMMUNITY_TOPIC_LIKE("communitytopiclike", "mobile/index.php?act=app_circle_member&op=themeLike"),
    COMMUNITY_TOPIC_REPLY_LIST("communitytopiccommentreplylist", "mobile/index.php?act=app_circle&op=replyComments"),
    COMMUNITY_TOPIC_REWARD_LIST("communitytopicrewardlist", "mobile/index.php?act=app_circle&op=theme_reword");

    /**
     * 调用的服务名称
     */
    final String mServiceName;
    /**
     * 调用的方法名称
     */
    final String mAction;

    /**
     * Enum constructors are implicitly private; each constant sets its two final strings once, and
     * they never change afterwards.
     */
    private CommunityParameter(String serviceName, String action) {
        this.mServiceName = serviceName;
        this.mAction = action;
    }

    public String getServiceName() {
        return mServiceName;
    }

    /**
     * Returns the relative path with its query string, which CommunityWebService.getAction hands
     * on unchanged.
     */
    public String getAction() {
        return mAction;
    }
}
