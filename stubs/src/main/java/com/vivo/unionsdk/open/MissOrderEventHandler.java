/* Stand-in for the closed vivo union SDK (com.vivo.unionsdk.open): only what this project calls. */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
