// Stand-in for the CSJ ad SDK's internal splash ad object com.bytedance.sdk.openadsdk.yk.qp.iz.iz (no public
// registry serves the SDK). The event senders only put it into slot 0; it has no members of its own.
package com.bytedance.sdk.openadsdk.yk.qp.iz;

public class iz {
}
