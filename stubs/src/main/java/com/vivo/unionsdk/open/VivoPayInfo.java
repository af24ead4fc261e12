/* Stand-in for the closed vivo union SDK (com.vivo.unionsdk.open): only what this project calls. */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoPayInfo {
    private final Map<String, String> params;

    private VivoPayInfo(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> toMapParams() {
        return new HashMap<>(params);
    }

    public static class Builder {
        private final Map<String, String> params = new HashMap<>();

        private Builder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder setAppId(String v) { return put("appId", v); }
        public Builder setCpOrderNo(String v) { return put("cpOrderNumber", v); }
        public Builder setExtInfo(String v) { return put("extInfo", v); }
        public Builder setNotifyUrl(String v) { return put("notifyUrl", v); }
        public Builder setOrderAmount(String v) { return put("orderAmount", v); }
        public Builder setProductDesc(String v) { return put("productDesc", v); }
        public Builder setProductName(String v) { return put("productName", v); }
        public Builder setVivoSignature(String v) { return put("vivoSignature", v); }
        public Builder setExtUid(String v) { return put("extUid", v); }

        public VivoPayInfo build() {
            return new VivoPayInfo(new HashMap<>(params));
        }
    }
}
