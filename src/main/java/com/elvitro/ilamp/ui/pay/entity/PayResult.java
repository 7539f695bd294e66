/*
 * Turns the map returned by the Alipay SDK payment call into a PayResult. parse maps the
 * resultStatus code to a Status. Only for a successful payment does it read the trade details from
 * the JSON under result. PayActivity then branches on getStatus, and Status also supplies the text
 * shown for each status.
 */
package com.elvitro.ilamp.ui.pay.entity;

import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.remote.model.enums.PayMode;
import com.elvitro.ilamp.ui.utils.DateUtils;

import java.util.Map;

import org.json.JSONObject;

public class PayResult {
    private Status status;
    private PayMode payMode;
    private long timestamp;
    private int money;
    private String outTradeNo;
    private String tradeNo;

    /**
     * payMode is always ALIPAY. For any status but OK, the other fields keep their defaults of 0
     * or null.
     */
    public static PayResult parse(Map<String, String> rawResult){
        PayResult result = new PayResult();
        result.payMode = PayMode.ALIPAY;
        result.status = Status.fromCode(ValueUtils.toInt(rawResult.get("resultStatus")));
        if(result.status == Status.OK){
            // Any parse failure is swallowed: fields set before it keep their values, the rest
            // stay default, and status remains OK.
            try{
                String apiResult = rawResult.get("result");
                JSONObject json = new JSONObject(apiResult).getJSONObject("alipay_trade_app_pay_response");
                result.timestamp = DateUtils.parseDateTime(json.getString("timestamp"));
                // total_amount is scaled by 100 and cut to an int, so "2.5" becomes 250.
                result.money = (int) (ValueUtils.toDouble(json.getString("total_amount"))*100);
                result.outTradeNo = json.getString("out_trade_no");
                result.tradeNo = json.getString("trade_no");
            }catch (Exception e) {}
        }
        return result;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "status=" + status +
                ", time=" + timestamp +
                ", money=" + money +
                "" + outTradeNo + '\'' +
                ", paysn='" + tradeNo + '\'' +
                ", mode=" + payMode +
                '}';
    }

    public Status getStatus() {
        return status;
    }

    public enum Status{
        OK,
        PROCESSING,
        ERR_NETWORK,
        ERR_CANCEL,
        ERR_REPEAT,
        ERR;
        /**
         * Known SDK codes map to named statuses, for example 9000 to OK and 6001 to ERR_CANCEL;
         * any other code, such as 4000, falls to ERR.
         */
        static Status fromCode(int code){
            switch (code){
                case 9000:
                    return OK;
                case 8000:
                    return PROCESSING;
                case 6002:
                    return ERR_NETWORK;
                case 6001:
                    return ERR_CANCEL;
                case 5000:
                    return ERR_REPEAT;
            }
            return ERR;
        }
        /**
         * ERR has no return of its own and drops through to the final return, as would any status
         * added without a case.
         */
        public String describe(){
            switch (this){
                case OK:    return "";
                case PROCESSING:    return "";
                case ERR_CANCEL:    return "";
                case ERR_NETWORK:   return "";
                case ERR_REPEAT:    return "";
                case ERR:
            }
            return "";
        }
    }
}
