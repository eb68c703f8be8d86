/*
 * Version-check data: numeric version code, version name, download link and an integer
 * force-update flag.
 */
package com.calrevo.hk.common.pojo;

import lombok.Data;

@Data
public class VersionDetail {
    private int versionCode;
    private String version;
    private String downloadLink;
    private int forceUpdate;

    /**
     * Only the value 1 means a forced update; 0 or any other value returns false.
     */
    public boolean isForceUpdate() {
        return forceUpdate == 1;
    }
}
