package com.rentario.moduel.init;

/**
 * Filled by parsing assets/WHXMSDK/SourceInfo.xml during local data loading.
 */
public class SourceInfo {
    //assets 目录下必须放置此 xml 文件
    public int userId;
    public int sourceId;
    public float version;
}
