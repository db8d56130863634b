/*
 * Drives the single sign-on hook with requests whose ID parameter is Base64 text. Text that reads
 * as a user's JSON yields its user name and copies name, password and roles into request
 * attributes. Other text, or an argument that is no request, yields null, except on a
 * jrs.cmd=jrs.login request, which is given amadmin without attributes. An unauthenticated request
 * is refused after an HTML notice page is written.
 */
package com.valmeto.ilm.jreport.security;

import static examplehost.Fixtures.REALM;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class SingleSignOnTest {

  private final VisualizationHttpExternalAuthorized sso = new VisualizationHttpExternalAuthorized();

  private static MockHttpServletRequest request(String idText) {
    MockHttpServletRequest request = new MockHttpServletRequest();
    // getBytes uses the platform charset, which makes no difference for the ASCII text these tests
    // encode.
    request.setParameter(ILMParamConstants.ID, Base64.encodeBase64String(idText.getBytes()));
    return request;
  }

  @Test
  public void idHoldingUsersJsonGivesItsNameAndSetsTheAttributes() {
    MockHttpServletRequest request = request("{\"userName\":\"pat\",\"password\":\"pw\",\"roles\":[\"REPORT_ADMIN\"]}");
    assertEquals("pat", sso.getExternalAuthorizedUser(REALM, (Object) request));
    assertEquals("pat", request.getAttribute(ILMParamConstants.USERNAME));
    assertEquals("pw", request.getAttribute(ILMParamConstants.PASSWORD));
    assertArrayEquals(new String[] { "REPORT_ADMIN" }, (String[]) request.getAttribute(ILMParamConstants.ILM_ROLE));
  }

  @Test
  public void idNotHoldingUsersJsonGivesNoUserButTheDesignersAtItsLogin() {
    assertNull(sso.getExternalAuthorizedUser(REALM, (Object) request("not a user")));
    // A plain String in place of a request object also gives null.
    assertNull(sso.getExternalAuthorizedUser(REALM, "not a request"));
    MockHttpServletRequest designerLogin = request("not a user");
    designerLogin.setParameter("jrs.cmd", "jrs.login");
    assertEquals("amadmin", sso.getExternalAuthorizedUser(REALM, (Object) designerLogin));
    assertNull(designerLogin.getAttribute(ILMParamConstants.USERNAME));
  }

  @Test
  public void unauthenticatedRequestGetsTheNoticePageAndIsRefused() throws Exception {
    MockHttpServletResponse response = new MockHttpServletResponse();
    // false tells the caller the request is refused; the notice page is written to the response
    // first.
    assertFalse(sso.handleUnAuthenticatedRequest(request("x"), response, REALM, null));
    assertEquals("text/html", response.getContentType());
    assertTrue(response.getContentAsString().contains("<title>Unauthorized Request Noticed</title>"));
  }
}
