package com.valmeto.ilm.jreport.security;

import java.security.acl.Permission;

import jet.server.api.Permissions;
import jet.server.api.custom.security.AuthorizationProvider;

/**
 * Grants access by ILM role: report admins get every permission, report users only execute, read
 * and visible.
 */
public class VisualizationAuthorizationProvider implements AuthorizationProvider
{
   private void     log(String msg){ VisualizationLog.out(msg); }
  
    /**
     * 
     * @param realmName 
     * @param userName User name.
     * @param resourcePath
     * @param versionNumber
     * @param permission require 
     * @return true for report admins, or for report users requesting execute, read or visible permission.
     */
    @Override
    public boolean isPermissionOk(String realmName, String userName, String resourcePath, int versionNumber, Permission permission)
    {
        boolean bResult = false;
        ILMUser user = null;
        
        try {
            user = ILMConnection.getUserByName(realmName, userName);
            if (user != null)
            {
                // Admin is tested first, so a user holding both roles gets full rights.
                if (ILMUserList.hasReportAdminRole(user))
                    bResult = true;
                else if (ILMUserList.hasReportUserRole(user))
                {
                    // Any other permission stays denied for report users, and users with neither
                    // role are denied everything.
                    if (permission.equals(Permissions.P_EXECUTE) || permission.equals(Permissions.P_READ) || permission.equals(Permissions.P_VISIBLE))
                    {
                        // read-only permissions for report users
                        bResult = true;
                    }
                }
            }
        }
        catch (Exception e) {
            // A failure during lookup or role checks denies access instead of propagating to the
            // server.
            bResult = false;
        }
        
        log("VisualizationAuthorizationProvider::isPermissionOk(): " + bResult + ", " +
                "User:" + (user != null ? user.getUserName() : userName)
                + ", Roles:" + (user != null ? ILMUserList.rolesToString(user) : "")
                + ", Permission:" + permission + ", Resource:" + resourcePath);
        
        return bResult;
    }

    /**
     * Check if the user has the specified privilege
     * 
     * @param realmName Name of target realm.
     * @param userName Name of user to check.
     * @param privilege Privilege to check.
     * @return true if the user has such privilege.
     */
    @Override
    public boolean checkPrivilege(String realmName, String userName, String privilege)
    {
        // Default is allow; only the deploy privilege is limited to admins. A null privilege
        // throws NullPointerException.
        boolean bResult = true;
        
        if(privilege.equals("jrs.privilege_deploy_report")) {
        
            bResult = ILMConnection.isAdminExist(realmName, userName);
        }
        
        log("VisualizationAuthorizationProvider::checkPrivilege() " + bResult + ", userName=" + userName + ", privilege=" + privilege);
    
        return bResult;
    }

}
