package com.bramelio.plugin.conf.code;

/**
 * The pay channel types and their codes, as payChannelType carries them.
 */
public enum TRANS_TYPE {
    ALI_PAY("12"),
    WECHAT_WAPORBANK_PAY("13"),
    WECHAT_PLUGIN_PAY("14"),
    QQ_PAY("25");

    private final String code;

    TRANS_TYPE(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
