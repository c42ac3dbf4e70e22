/*
 * Carries a person id, a group id, a comment, a team name, a list of member strings and a team
 * type as one object. The constructor stores all six, the getters read them back, and toString
 * joins them into one line of text.
 */
package com.selvedex.core;

import java.util.ArrayList;

public final class IPostFlip2GlipModel {

  final long personId;

  final long groupId;

  final String comment;

  final String teamName;

  final ArrayList<String> memberSet;

  final ETeamType teamType;

  public IPostFlip2GlipModel(
          long personId,
          long groupId,
          String comment,
          String teamName,
          ArrayList<String> memberSet,
          ETeamType teamType)
  {
    this.personId = personId;
    this.groupId = groupId;
    this.comment = comment;
    this.teamName = teamName;
    // The list reference is stored as given, and getMemberSet returns that same object, so changes
    // made through either reference show up in this model.
    this.memberSet = memberSet;
    this.teamType = teamType;
  }

  public String getComment()
  {
    return this.comment;
  }

  public long getGroupId()
  {
    return this.groupId;
  }

  public ArrayList<String> getMemberSet()
  {
    return this.memberSet;
  }

  public long getPersonId()
  {
    return this.personId;
  }

  public String getTeamName()
  {
    return this.teamName;
  }

  public ETeamType getTeamType()
  {
    return this.teamType;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("IPostFlip2GlipModel");
    sb.append("{personId=");
    sb.append(this.personId);
    sb.append(",groupId=");
    sb.append(this.groupId);
    sb.append(",comment=");
    sb.append(this.comment);
    sb.append(",teamName=");
    sb.append(this.teamName);
    sb.append(",memberSet=");
    sb.append(this.memberSet);
    sb.append(",teamType=");
    sb.append(this.teamType);
    sb.append("}");
    return sb.toString();
  }

}
