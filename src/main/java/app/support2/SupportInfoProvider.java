/*
 * Answers support-info queries through call chains on n_2: the FAQ summary passes a list of
 * Attachment objects from one chain to d() of another, and the user identifier is read from a
 * UserInfo, or is null when none is returned.
 */
package app.support2;

import account.UserInfo;

import support.SupportInfoSource;

import com.helpshift.util.n_2;

import model.Attachment;

import java.util.List;

public class SupportInfoProvider implements SupportInfoSource {
  @Override
  public String getFaqSummary() {
    List<Attachment> msgs = n_2.b().b().f();
    return n_2.d().k().d(msgs);
  }

  @Override
  public String getUserIdentifier() {
    UserInfo userInfo = n_2.b().c();
    return userInfo != null ? userInfo.identifier : null;
  }
}
