// Stand-in for HMS open-device's ODID result: only the type.
package com.huawei.hms.support.api.opendevice;

public final class OdidResult {
}
