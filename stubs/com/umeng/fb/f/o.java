/*
 * Stand-in for the Umeng feedback user info (com.umeng.fb.f.o): its remark map (e.g. "phone").
 */
package com.umeng.fb.f;

import java.util.Map;

public class o {

    private Map<String, String> remark;

    public o() {
    }

    /** The remark map, or null if none was set. */
    public Map<String, String> c() {
        return remark;
    }

    public void a(Map<String, String> remark) {
        this.remark = remark;
    }
}
