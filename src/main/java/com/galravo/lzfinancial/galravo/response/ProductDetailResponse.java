/*
 * Parses a reply whose attr object is handed whole to ProductDetail.parse, after base fields are
 * read and copied in.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 提前赎回的产品信息，attr 即 ProductDetail
 */
public class ProductDetailResponse extends BaseResponse {

    public ProductDetail detail;

    public static ProductDetailResponse parse(String response) {
        ProductDetailResponse data = new ProductDetailResponse();

        try {
            JSONObject json = new JSONObject(response);

            BaseResponse baseData = BaseResponse.parseBase(json);
            data.copyFrom(baseData);

            JSONObject dataObj = json.optJSONObject("attr");
            // detail stays null when attr is missing or the reply cannot be parsed, so callers
            // should check it before reading product fields.
            if (dataObj != null) {
                data.detail = ProductDetail.parse(dataObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append("\n");
        return sb.toString();
    }
}
