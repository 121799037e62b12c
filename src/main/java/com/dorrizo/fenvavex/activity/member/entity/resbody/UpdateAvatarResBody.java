/*
 * Avatar update response; datas returns both the success flag and the stored avatar address.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

public class UpdateAvatarResBody {
    public String code;
    public DataObj datas;

    public static class DataObj {
        public String success;//1为设置成功，0为失败
        public String avatar;//头像地址
    }
}
