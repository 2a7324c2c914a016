// Stand-in for com.bykv.vk.openvk.api.proto.ValueSet of the CSJ (Pangle China) ad SDK, which no public
// registry serves: a read-only keyed value set. Only the members the listener bridges call.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    /** The int stored under key, or 0 when there is none. */
    int intValue(int key);

    /** The object stored under key when it is a cls, else null. */
    <T> T objectValue(int key, Class<T> cls);
}
