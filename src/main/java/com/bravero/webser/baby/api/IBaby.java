/*
 * Constants for the baby module: request paths, error codes, and integer codes for baby type,
 * blood type, relationship, relative rights, merge status, raffle step, and recommendation source
 * and status. All are int or String literals and therefore compile-time constants, copied into
 * each class that reads them. A changed value reaches those classes only when they are recompiled.
 */
package com.bravero.webser.baby.api;

public class IBaby {

    public static final String APIPATH_BABY_NEW = "/baby/new";
    public static final String APIPATH_BABY_PREGNANT = "/baby/pregnant";
    public static final String APIPATH_BABY_BORN = "/baby/born";

    // 婴儿身份显示
    public static final int BABY_TYPE_NORMAL = 0;
    public static final int BABY_TYPE_PREGNANT = 1;
    public static final int BABY_TYPE_BORNED = 2;

    // Errors
    public static final int ERR_RELATIONSHIP_EXISTED = 7001;
    /**
     * Baby errors run from 7001 to 7006 here and continue at 7007–7009 further down, so the next
     * free code is 7010, not 7007.
     */
    public static final int ERR_RELATIONSHIP_NOT_EXISTED = 7002;
    public static final int ERR_RELATIONSHIP_BINDED = 7003;
    public static final int ERR_BABY_NOT_EXISTED = 7004;
    public static final int ERR_SECRET_INVALID = 7005;
    public static final int ERR_INVITATION_INVALID = 7006;

    public static final String APIPATH_RELATIVE_ADD = "/baby/relative/add";
    public static final String APIPATH_RELATIVE_ADD_CURRENT_USER = "/baby/relative/add/current_user";
    public static final String APIPATH_RELATIVE_GET_CURRENT_USER = "/baby/relative/get/current_user";
    public static final String APIPATH_RELATIVE_INVITE_UPDATE_STATUS = "/baby/relative/invite/enroll";
    public static final String APIPATH_RELATIVE_VISITED = "/baby/relative/visited";
    public static final String APIPATH_RELATIVE_INFO_UPDATE = "/baby/relative/info/update";
    public static final String APIPATH_RELATIVE_INVITE_BY_PHONE = "/baby/relative/invite/by/phone";
    public static final String APIPATH_BABY_INFO_UPDATE = "/baby/info/update";
    public static final String APIPATH_INVITATION_CODE_RESET = "/baby/invitation/code/reset";
    public static final String APIPATH_INVITECODE_SEND = "/baby/invitecode/send";
    public static final String APIPATH_BABY_INFO_GET = "/baby/info/get";
    public static final String APIPATH_BABY_LIST_GET = "/baby/list/get";
    public static final String APIPATH_RELATIVE_LIST_GET = "/baby/relative/list/get";
    public static final String APIPATH_RELATIVE_REMOVE = "/baby/relative/remove";
    public static final String APIPATH_INVITE_TEMP_GET = "/commons/baby/invite/temp/get";
    public static final String APIPATH_RELATIONSHIP_CODE = "/baby/relationship/code";
    public static final String APIPATH_ACTI_DATA_ASK = "/baby/acti/data/ask";    //向亲友征集动态数据
    public static final String APIPATH_AVATAR_SET = "/baby/avatar/set";    //设置宝宝头像

    public static final String APIPATH_BABY_MEGER_START = "/baby/meger/start";
    public static final String APIPATH_BABY_MEGER_CHECK = "/baby/meger/check";

    public static final String APIPATH_BABY_PCARE_VISIBLE_UPDATE = "/baby/pcare/data/visible/update";

    //推荐亲友访客
    public static final String APIPATH_RELATIVE_RECOMMEND_GET = "/baby/relative/recommend/get";
    public static final String APIPATH_RELATIVE_RECOMMEND_CLEAN = "/baby/relative/recommend/clean";


    /**
     * NONE is 1000 rather than 0, which keeps it well apart from the real types 1 to 4. A value of
     * zero matches none of these blood-type codes.
     */
    public static final int BLOOD_TYPE_NONE = 1000;
    public static final int BLOOD_TYPE_A = 1;
    public static final int BLOOD_TYPE_B = 2;
    public static final int BLOOD_TYPE_AB = 3;
    public static final int BLOOD_TYPE_O = 4;
    //亲友职务
    public static final int RELATIONSHIP_CODE_MAMA = 10;
    /**
     * Named relations take 10 to 15, and any other relation is 1000. That is the same number
     * BLOOD_TYPE_NONE uses, so the two code sets must not be mixed.
     */
    public static final int RELATIONSHIP_CODE_BABA = 11;
    public static final int RELATIONSHIP_CODE_YEYE = 12;
    public static final int RELATIONSHIP_CODE_NAINAI = 13;
    public static final int RELATIONSHIP_CODE_WAIGONG = 14;
    public static final int RELATIONSHIP_CODE_WAIPO = 15;
    public static final int RELATIONSHIP_CODE_OTHER = 1000;

    //亲友库数据可以拥有的权限
    public static final int RELATIVE_RIGHT_WRITE = 0;    //普通访客
    /**
     * Rights are not ordered by strength: 0 is write, 1 is all, and 2 is read-only. A check such
     * as right >= RELATIVE_RIGHT_WRITE therefore also admits read-only (2).
     */
    public static final int RELATIVE_RIGHT_ALL = 1;    //创建者或者管理员
    public static final int RELATIVE_RIGHT_READ_ONLY = 2;    //只读

    /**
     * 合并baby任务状态
     */
    public static final int MERGE_BABY_STATUS_NO_TASK = -1;
    /**
     * No task is -1, which keeps it outside the 0–3 range of states a merge task can report.
     */
    public static final int MERGE_BABY_STATUS_DOING = 0;
    public static final int MERGE_BABY_STATUS_DONE = 1;
    public static final int MERGE_BABY_STATUS_FAILED = 2;
    public static final int MERGE_BABY_STATUS_WAIT = 3;

    public static final int RELATIVES_INVITE_RAFFLESTEP_ATTEND = 0;    //首次参与抽奖
    public static final int RELATIVES_INVITE_RAFFLESTEP_RAFFLED = 1;    //已经参与抽奖

    //异常
    public static final int ERR_RELATIVE_RECOMMEND_ITEM_NOT_EXIT = 7007;
    /**
     * These continue the 7001–7006 series above, so all baby errors share one range.
     */
    public static final int ERR_RELATIVE_CREATOR_CAN_NOT_DELETE =7008;
    public static final int ERR_RELATIVE_CREATOR_CAN_NOT_MODIFY =7009;

    /**
     * 推荐访客推荐来源
     */
    public static final int RELATIVE_RECOMMEND_TYPE_NORAMAL = 0;
    /**
     * Source codes and status codes both use 0 and 1, so the same number means different things in
     * each set.
     */
    public static final int RELATIVE_RECOMMEND_TYPE_BY_BABY = 1;
    /**
     * 推荐访客状态
     */
    public static final int RELATIVE_RECOMMEND_STATUS_NORAMAL = 0;
    public static final int RELATIVE_RECOMMEND_STATUS_ADD = 1;
}
