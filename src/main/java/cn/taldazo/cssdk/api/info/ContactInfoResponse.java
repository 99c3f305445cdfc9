/*
 * Response holding six separate ContactInfoData lists, one per contact kind; each list is null
 * until set, so check it before iterating.
 */
package cn.taldazo.cssdk.api.info;

import cn.taldazo.cssdk.model.ContactInfoData;

import java.util.List;

import cn.taldazo.cssdk.api.BaseResponse;

public class ContactInfoResponse extends BaseResponse {

    public List<ContactInfoData> weibo;

    public List<ContactInfoData> weixin;

    public List<ContactInfoData> qq;

    public List<ContactInfoData> email;

    public List<ContactInfoData> telephone;

    public List<ContactInfoData> other;
}
