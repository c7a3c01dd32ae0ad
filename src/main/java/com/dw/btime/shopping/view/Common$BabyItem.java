package com.dw.btime.shopping.view;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.util.Utils;

import java.util.Date;

/**
 * List item for one baby; null wrapper values from BabyData become 0.
 */
public class Common$BabyItem extends Common$Item {
    public long babyId;
    public Date regTime;
    public Date birthday;
    /**
     * Filled from intValue(), so fractional height and weight are dropped even though the fields
     * are float.
     */
    public float height;
    public float weight;
    public int state;
    public String gender; //性别
    public String nickName; //小名
    public String avatar;   //自定义头像地址
    public String defAvatar; //默认头像名称
    public String secret;    //宝宝数据需要使用的安全码
    public String cachedFile; //缓存的头像、gif等图片地址
    public int relationship;  //宝宝与当前用户的关系
    public int relativeNum;   //宝宝的相关人员数量
    public int actiNum;       //发布的宝宝动态个数
    public int right;         //权限
    public Date edcTime;      //预产期
    public int isPregnancy;   //是否处于孕期
    public int taskCount;
    public boolean isParent;
    public int applyState;    //申请状态
    public Object imageLoaderTag = null;

    /**
     * With a null baby only type is set, and taskCount and isParent are left at defaults. The
     * applyState argument is not stored.
     */
    public Common$BabyItem(BabyData baby, int type, int applyState, int taskCount, boolean isParent) {
        super(type);
        state = 0;
        if (baby != null) {
            if (baby.getBID() != null) {
                babyId = baby.getBID();
            } else {
                babyId = 0;
            }
            birthday = baby.getBirthday();
            secret = baby.getSecret();
            gender = baby.getGender();
            right = Utils.getBabyRight(baby);
            if (baby.getHeight() != null) {
                height = baby.getHeight().intValue();
            } else {
                height = 0;
            }
            avatar = baby.getAvatar();
            defAvatar = baby.getDefAvatar();
            nickName = baby.getNickName();
            if (baby.getRelativesNum() != null) {
                relativeNum = baby.getRelativesNum();
            } else {
                relativeNum = 0;
            }
            regTime = baby.getRegTime();
            if (baby.getRelationship() != null) {
                relationship = baby.getRelationship();
            } else {
                relationship = 0;
            }
            if (baby.getActiNum() != null) {
                actiNum = baby.getActiNum();
            } else {
                actiNum = 0;
            }
            if (baby.getWeight() != null) {
                weight = baby.getWeight().intValue();
            } else {
                weight = 0;
            }
            // A missing due date keeps the previous value instead of clearing it.
            if (baby.getEdcTime() != null) {
                edcTime = baby.getEdcTime();
            }
            if (baby.getBabyType() != null) {
                isPregnancy = baby.getBabyType();
            } else {
                isPregnancy = 0;
            }
            this.taskCount = taskCount;
            this.isParent = isParent;
        }
    }

    /**
     * Refreshes from server data but keeps taskCount, isParent and applyState; cachedFile is
     * cleared so the avatar is resolved again.
     */
    public void update(BabyData baby) {
        if (baby != null) {
            if (baby.getBID() != null) {
                babyId = baby.getBID();
            } else {
                babyId = 0;
            }
            birthday = baby.getBirthday();
            gender = baby.getGender();
            if (baby.getHeight() != null) {
                height = baby.getHeight().intValue();
            } else {
                height = 0;
            }
            avatar = baby.getAvatar();
            defAvatar = baby.getDefAvatar();
            nickName = baby.getNickName();
            if (baby.getRelativesNum() != null) {
                relativeNum = baby.getRelativesNum();
            } else {
                relativeNum = 0;
            }
            regTime = baby.getRegTime();
            if (baby.getRelationship() != null) {
                relationship = baby.getRelationship();
            } else {
                relationship = 0;
            }
            if (baby.getActiNum() != null) {
                actiNum = baby.getActiNum();
            } else {
                actiNum = 0;
            }
            if (baby.getWeight() != null) {
                weight = baby.getWeight().intValue();
            } else {
                weight = 0;
            }
            if (baby.getEdcTime() != null) {
                edcTime = baby.getEdcTime();
            }
            if (baby.getBabyType() != null) {
                isPregnancy = baby.getBabyType();
            } else {
                isPregnancy = 0;
            }
            secret = baby.getSecret();
            right = Utils.getBabyRight(baby);
            cachedFile = null;
        }
    }
}
