package com.valmeto.ilm.jreport.security;

import com.valmeto.ilm.jreport.utils.Strings;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.api.UserSession;
import jet.server.api.http.HttpExternalAuthorized;

import org.apache.commons.codec.binary.Base64;

/**
 * Transfers external authorization information from the request to log the user in.
 *
 * Implement HttpExternalAuthorized to process external authorize after auth failed.
 *
 * Logic:
 *  implement getExternalAuthorizedUser(activeRealm, userInfo)
 *   Take request info and get External Authorized user name.
 *
 *   implement handleUnAuthenticatedRequest(req, res, realmName, extUserName)
 *   Renders a notice page for the unauthorized request and returns false.
 *
 */
public class VisualizationHttpExternalAuthorized implements HttpExternalAuthorized
{
    private void    log(String msg){ VisualizationLog.out(msg); }
    
    /**
     * When true, requests that resolve no user fall back to sDebugUserName.
     */
    static boolean    bDebug            = false;
    static String     sDebugUserName    = "amadmin";
    /**
     * Name returned for JDesigner logins when nothing else resolved a user.
     */
    static String     sJDesignerUserName= "amadmin";
            
   /**
    *  Retrieve user info through http interface.
    *   1. javax.servlet.http.HttpServletRequest as the param: through parameter (id).
    *   2. Other type: logged; returns the debug user name in debug mode, otherwise null.
    * 
    * @param   realm repository realmName for password lookup.
    * @param   userInfo Object contains external authorized user info
    * @return  External Authorized user name. 
    */
    @Override
   public String getExternalAuthorizedUser(String realm, Object userInfo) 
   {
       // The server passes the request as Object; only HttpServletRequest is resolved, anything
       // else gives null unless debug mode is on.
       if(userInfo instanceof HttpServletRequest) 
       {
           return getExternalAuthorizedUser(realm, (HttpServletRequest)userInfo);
       }
       else
       {
           log("Unknown userInfo object! " + userInfo);
           return (bDebug)? sDebugUserName: null; 
       }
   }

   /**
     ** true if the request can be logged out.
     *
     * @param session current user session.
     * @return true always
     */
    @Override
    public boolean askInvalidate(UserSession session)
    {
        // Every session may be invalidated; session must not be null here.
        log("======================askInvalidate=" + session.getUserID());
        return true;
    }

   /**
     ** notification that user logout happen.
     * 
     * @param session current user session.
     */
    @Override
   public void notifyLogout(UserSession session)
   {
        log("======================notifyLogout=" + session.getUserID());
   }

    /**
     * Retrieve user info through http interface.
     *   Take request info and get External Authorized user name.
     *      id param is taken from HTTP request and is base64 encoded;
     *      the decoded value is turned into an ILM user.
     *
     * @param   request custom set data
     * @return  external Authorized user name, or null
     */
    public String getExternalAuthorizedUser(String realmName, HttpServletRequest request) 
    {
        // The id parameter carries Base64 text that ILMRequestUnMarshaller turns into an ILM user.
        String      id      = request.getParameter(ILMParamConstants.ID);
        
        // Only whether id is present is logged, never its value.
        log("getExternalAuthorizedUser.id present=" + Strings.notNullOrEmpty(id));

        String  sResult = null;
        
        if(Strings.notNullOrEmpty(id))
        {
            // decodeBase64 drops characters outside the Base64 alphabet instead of failing, and
            // new String uses the platform default charset.
            String idVal = new String(Base64.decodeBase64(id));

            ILMUser ilmUser = ILMRequestUnMarshaller.getILMUserFromRequest(idVal);

            if (ilmUser != null)
            {
                // Name, password and roles are stored on this request only, for later steps
                // handling the same request.
                request.setAttribute(ILMParamConstants.USERNAME, ilmUser.getUserName());
                request.setAttribute(ILMParamConstants.PASSWORD, ilmUser.getPassword());
                request.setAttribute(ILMParamConstants.ILM_ROLE, ilmUser.getRoles());

                sResult = ilmUser.getUserName();
            }
        }
        
        // Fallback order: user from id, then the debug user, then the JDesigner user; if none
        // applies, null is returned.
        if(Strings.isNullOrEmpty(sResult))
        {
            if(bDebug) sResult = sDebugUserName;
            
            if(Strings.isNullOrEmpty(sResult))
            {
               // cannot detect user
               if(isJDesignerDetected(request)) sResult = sJDesignerUserName;
            }
        }
        
        log("VisualizationHttpExternalAuthorized::getExternalAuthorizedUser(): " + sResult + ", Debug: " + bDebug);
        
        return sResult;
    }
    
    /**
     *  Test: if JDesigner detected 
     */
    private boolean isJDesignerDetected(HttpServletRequest request)
    {
        // Only jrs.cmd=jrs.login, in any case, counts as a JDesigner login; a missing parameter
        // counts as not detected.
        String      val      = request.getParameter("jrs.cmd");
            
        if(val == null)
        {
            return false;
        }
        else if(val.equalsIgnoreCase("jrs.login"))
        {
            return true;
        }
        
        
        return false;
    }

    /**
     * Call back function to handle unauthorized user who got from external authority.
     * Writes an HTML notice page to the response and returns false.
     * 
     * @param req Http request.
     * @param res Http response.
     * @param realmName name of realm.
     * @param externalAuthorizedUser user name from external source.
     * 
     * @return False if the user must be logged out (this info is rendered to user on same page).
     *     True if treat it as existed valid user and continue the process.
     * 
     * @throws java.io.IOException
     */
    @Override
    public boolean handleUnAuthenticatedRequest(HttpServletRequest req, HttpServletResponse res,
                                                   String realmName, String externalAuthorizedUser)
                                                   throws IOException
    {
        // The same notice is written for every realm and user; the false return tells the server
        // not to accept the user.
        res.setContentType("text/html");
        // Content type is set before getWriter because the response charset is fixed once the
        // writer has been obtained.
        PrintWriter writer = res.getWriter();
        writer.println("<html>");
        writer.println("<head>");
        writer.println("<title>Unauthorized Request Noticed</title>");
        writer.println("</head>");
        writer.println("<body>");
        writer.println("<table cellpadding=\"8\" width=\"600\" bgcolor=\"#ffffb6\">");
        writer.println("<tr><td>");
        writer.println("<p>&nbsp;</p>");
        writer.println("<p>&nbsp;</p>");
        writer.println(
        "<H3>Unauthorized request is handled by<br>" +
        "Single Sign On framework module:<br><br>" +
        "&nbsp;&nbsp;&nbsp;  VisualizationHttpExternalAuthorized" + "</H3>");
                
        writer.println("<p>&nbsp;</p>");
        writer.println("<p>&nbsp;</p>");
        writer.println("</td></tr>");
        writer.println("</table>");
        writer.println("</body>");
        writer.println("</html>");
        
        return false;
    }

}
