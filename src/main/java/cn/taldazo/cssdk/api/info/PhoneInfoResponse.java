/*
 * Response with only a telephone list of ContactInfoData, null until set.
 */
package cn.taldazo.cssdk.api.info;

import cn.taldazo.cssdk.model.ContactInfoData;

import java.util.List;

import cn.taldazo.cssdk.api.BaseResponse;

public class PhoneInfoResponse extends BaseResponse {

    public List<ContactInfoData> telephone;
}
