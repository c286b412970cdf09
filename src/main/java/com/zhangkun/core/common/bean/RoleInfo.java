/*
 * Immutable record of one game role: the constructor sets all six fields once and each getter only
 * returns one of them.
 */
package com.zhangkun.core.common.bean;

/** The game's role, filled by the game. A RoleID of 0 means the text id role_id_s is used. */
public class RoleInfo {
    private final long serverID;
    private final String serverName;
    private final long roleID;
    /**
     * Kept next to roleID; UnionLDSDKTest expects a role report with roleID 1234 to send "1234",
     * and one with roleID 0 to send this text id, "abc", instead.
     */
    private final String role_id_s;
    private final String roleName;
    private final int roleLevel;

    public RoleInfo(long serverID, String serverName, long roleID, String role_id_s, String roleName, int roleLevel) {
        this.serverID = serverID;
        this.serverName = serverName;
        this.roleID = roleID;
        this.role_id_s = role_id_s;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public long getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public long getRoleID() {
        return roleID;
    }

    public String getRole_id_s() {
        return role_id_s;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }
}
