/*
 * Plain mutable holder for the current role and server, kept in SdkSession; enterGame fills its
 * server id, pay sort, SDK role id and session id.
 */
package com.rentario.moduel.game;

/**
 * SDK统一用户角色数据接口   data
 */
public class GameInfo {

    public String roleName;

    public String roleId;

    //SDK服务器代码
    public String serverNo;

    public String serverName;

    //sdk强求服务器id号
    public String serverId;

    //渠道方服务id
    public String sdkRoleId;

    //生成的游戏对象唯一id
    public String sdkSessionId;

    //支付分类
    public String chpSort;

    //角色等级
    public String roleLevel;


}
