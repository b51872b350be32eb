// Stand-in for com.ecarx.sdk.openapi.IeCarXAPI (a car maker's SDK, not served by any registry).
// Compile-time replacement: the member the project calls.
package com.ecarx.sdk.openapi;

import com.ecarx.sdk.syspolicy.ISysPolicyAPI;

public interface IeCarXAPI {
    ISysPolicyAPI getSysPolicyApi();
}
