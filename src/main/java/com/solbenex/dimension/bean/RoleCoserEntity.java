/*
 * Pairs a role name with a coser name as two plain strings, each null until its setter is called.
 */
package com.solbenex.dimension.bean;

public class RoleCoserEntity {
    private String roleName;
    private String coserName;

    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getCoserName() { return coserName; }
    public void setCoserName(String coserName) { this.coserName = coserName; }
}
