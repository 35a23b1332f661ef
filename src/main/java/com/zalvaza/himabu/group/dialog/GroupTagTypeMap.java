/*
 * Maps CreateGroupTagDialog.TagType ordinals to case numbers: GENDER gives 1, SCHOOL gives 2, and
 * any other constant reads the default 0.
 */
package com.zalvaza.himabu.group.dialog;

public final class GroupTagTypeMap {
  public static final int[] $SwitchMap$com$zalvaza$himabu$group$dialog$CreateGroupTagDialog$TagType = new int[CreateGroupTagDialog.TagType.values().length];

  static {
    $SwitchMap$com$zalvaza$himabu$group$dialog$CreateGroupTagDialog$TagType[CreateGroupTagDialog.TagType.GENDER.ordinal()] = 1;
    $SwitchMap$com$zalvaza$himabu$group$dialog$CreateGroupTagDialog$TagType[CreateGroupTagDialog.TagType.SCHOOL.ordinal()] = 2;
  }
}
