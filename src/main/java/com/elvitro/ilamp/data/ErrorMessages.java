package com.elvitro.ilamp.data;

public class ErrorMessages {

    public static String getErrorMessage(int retCode) {
        // The fallback text is assigned first, so the default branch needs no assignment; for
        // example, 12345 returns the unknown-error message.
        String msg = "未知错误";
        switch (retCode) {
            // The success code also goes through this lookup, so callers receive the text for
            // success rather than null.
            case 10000:
                msg = "成功";
                break;
            case 10001:
                msg = "系统错误";
                break;
            case 10002:
                msg = "系统繁忙";
                break;
            case 10003:
                msg = "服务暂停";
                break;
            case 10004:
                msg = "服务响应失败";
                break;
            case 10005:
                msg = "处理超时";
                break;
            // The 1100x codes all describe a request refused for access reasons, such as IP, user,
            // login, permission or request-frequency limits.
            case 11000:
                msg = "IP限制，不能请求该资源";
                break;
            case 11001:
                msg = "非法用户，不能请求该资源";
                break;
            case 11002:
                msg = "需要登陆，不能请求该资源";
                break;
            case 11003:
                msg = "权限不足，不能请求该资源";
                break;
            case 11004:
                msg = "非法请求，不能请求该资源";
                break;
            case 11005:
                msg = "超过请求频次";
                break;
            // The 1200x codes cover rejected parameters and content: invalid, missing or too-long
            // values, unsupported file or image types, and similar or forbidden submissions.
            case 12000:
                msg = "参数非法";
                break;
            case 12001:
                msg = "缺少参数";
                break;
            case 12002:
                msg = "参数长度超过限制";
                break;
            case 12003:
                msg = "不支持的文件类型";
                break;
            case 12004:
                msg = "不支持的图片类型";
                break;
            case 12005:
                msg = "提交相似的内容";
                break;
            case 12006:
                msg = "包含非法内容(色情/暴力等)";
                break;
            // The 1300x codes report that the interface, HTTP method or form encoding is not
            // supported.
            case 13000:
                msg = "接口不存在";
                break;
            case 13001:
                msg = "不支持的Method(POST/GET)";
                break;
            case 13002:
                msg = "不支持的enctype(表单编码格式)";
                break;
            // Only 21000 and 21002 have cases in the 2100x range, so 21001 returns the
            // unknown-error text.
            case 21000:
                msg = "用户不存在";
                break;
            case 21002:
                msg = "验证码错误";
                break;
            default:
                break;
        }
        return msg;
    }
}
