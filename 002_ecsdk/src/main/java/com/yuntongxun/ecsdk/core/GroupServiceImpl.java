/*
 * Sends group-management requests to a native library and routes the native replies back to
 * per-request listeners. Each request method turns null strings into empty ones and fills in
 * defaults. It then calls an IGroupNative function and, when a listener is given, parses the
 * returned string for a serial number and stores a ServiceCallback under it in the shared
 * callbacks table. The native layer later calls onGroupServiceCallback with an event code and that
 * serial number, and the entry's listener receives the result on the UI thread. When the request
 * is rejected at once, the listener hears the error code directly instead. queryOwnGroups and
 * queryGroupMembers go through GroupServiceCallback.request rather than a native call made here.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.util.SparseArray;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.service.GroupServiceCallback;
import com.yuntongxun.ecsdk.core.service.ServiceCallbackListener;
import com.yuntongxun.ecsdk.core.jni.IGroupNative;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.im.ESpeakStatus;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.List;

import org.json.JSONException;

/**
 * Instances come only from create(), because the constructor is private and create() is what binds
 * the instance to the native callback.
 */
public final class GroupServiceImpl
  extends ContextHolder
{
  /**
   * Handed to each GroupServiceCallback built by buildCallback. The UI posts in this class go
   * through ECHandlerHelper's static methods instead of this field.
   */
  private ECHandlerHelper handlerHelper;
  /**
   * Pending requests keyed by native serial number. An entry is added by putServiceCallback on the
   * calling thread after a successful native call, and removed by getServiceCallback when the
   * reply arrives or by clear(). The capacity of 20 is only an initial size, not a limit.
   */
  protected final SparseArray<ServiceCallback> callbacks = new SparseArray<ServiceCallback>(20);
  /**
   * Action given to each GroupServiceCallback built here; it only calls start() on the listener
   * and ignores a null listener.
   */
  private ServiceCallbackListener.CallbackAction defaultCallback = new ServiceCallbackListener.CallbackAction()
  {
    @Override
    public final void execute(ServiceCallbackListener listener)
    {
      if (listener != null)
        listener.start();
    }
  };

  private GroupServiceImpl(Context context, ECHandlerHelper handlerHelper)
  {
    super(context);
    this.handlerHelper = handlerHelper;
  }

  /**
   * Factory that both constructs the service and registers it as the native callback target; the
   * class is not wired to native replies until this has run.
   */
  public static GroupServiceImpl create(Context context, ECHandlerHelper handlerHelper)
  {
    GroupServiceImpl service = new GroupServiceImpl(context, handlerHelper);
    // The JNI descriptor (ILjava/lang/String;II)V means (int, String, int, int) returning void,
    // which must match onGroupServiceCallback exactly. Renaming that method or changing its
    // parameters breaks the binding.
    IGroupNative.setGroupCallBackParams(service, "onGroupServiceCallback", "(ILjava/lang/String;II)V");
    return service;
  }

  /**
   * Every GroupServiceCallback built here shares this service, its handler helper and the given
   * action.
   */
  private ServiceCallbackListener buildCallback(ServiceCallbackListener.CallbackAction action)
  {
    return new GroupServiceCallback(this, this.handlerHelper, action);
  }

  // Invoked by the native layer; the name and signature are registered in create().
  public final void onGroupServiceCallback(int event, String message, int state, int serialNumber)
  {
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[onGroupServiceCallback] event:" + event + " ,state:" + state + " ,serialNumber:" + serialNumber + " , message:" + message);
    // serialNumber identifies the pending request. Each handled case removes the entry, checks the
    // listener type and posts the result to the UI thread. An entry whose listener or data type
    // does not match is still consumed, and no listener is called. Event codes not listed here are
    // ignored and leave any entry registered.
    switch (event)
    {
      // Create-group reply. The message carries the new group id, which is written onto the
      // caller's own ECGroup, so the listener receives the same object with its id filled in.
      case 0:
      {
        // getServiceCallback can block this native thread for about 3.3 seconds while waiting for
        // the entry to appear.
        ServiceCallback localServiceCallback7 = getServiceCallback(serialNumber);
        if ((localServiceCallback7 != null) && (localServiceCallback7.data instanceof ECGroup) && (localServiceCallback7.listener instanceof ECGroupManager.OnCreateGroupListener))
        {
          final ECGroup localECGroup7 = (ECGroup)localServiceCallback7.data;
          final ECGroupManager.OnCreateGroupListener localOnCreateGroupListener2 = (ECGroupManager.OnCreateGroupListener)localServiceCallback7.listener;
          localECGroup7.setGroupId(message);
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnCreateGroupListener2.onCreateGroupComplete(StringUtil.toErrorCode(state), localECGroup7);
            }
          });
        }
        break;
      }
      // Delete-group reply. The group id reported is the one stored with the request; the message
      // is not read.
      case 1:
      {
        ServiceCallback localServiceCallback5 = getServiceCallback(serialNumber);
        if ((localServiceCallback5 != null) && (localServiceCallback5.listener instanceof ECGroupManager.OnDeleteGroupListener))
        {
          final String str13 = localServiceCallback5.groupId;
          final ECGroupManager.OnDeleteGroupListener localOnDeleteGroupListener2 = (ECGroupManager.OnDeleteGroupListener)localServiceCallback5.listener;
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnDeleteGroupListener2.onDeleteGroupComplete(StringUtil.toErrorCode(state), str13);
            }
          });
        }
        break;
      }
      // Quit-group reply, again reporting the stored group id rather than anything from the
      // message.
      case 2:
      {
        ServiceCallback localServiceCallback4 = getServiceCallback(serialNumber);
        if ((localServiceCallback4 != null) && (localServiceCallback4.listener instanceof ECGroupManager.OnQuitGroupListener))
        {
          final String str12 = localServiceCallback4.groupId;
          final ECGroupManager.OnQuitGroupListener localOnQuitGroupListener2 = (ECGroupManager.OnQuitGroupListener)localServiceCallback4.listener;
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnQuitGroupListener2.onQuitGroupComplete(StringUtil.toErrorCode(state), str12);
            }
          });
        }
        break;
      }
      // Join-group reply. The stored group id is passed on, even when the caller gave null.
      case 3:
      {
        ServiceCallback localServiceCallback3 = getServiceCallback(serialNumber);
        if ((localServiceCallback3 != null) && (localServiceCallback3.listener instanceof ECGroupManager.OnJoinGroupListener))
        {
          final String str11 = localServiceCallback3.groupId;
          final ECGroupManager.OnJoinGroupListener localOnJoinGroupListener = (ECGroupManager.OnJoinGroupListener)localServiceCallback3.listener;
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnJoinGroupListener.onJoinGroupComplete(StringUtil.toErrorCode(state), str11);
            }
          });
        }
        break;
      }
      // Reply to a join request acknowledgement. data holds the member string from
      // ackJoinGroupRequest; if that member was null, data is null, the instanceof test fails and
      // the reply is consumed without a listener call.
      case 4:
      {
        ServiceCallback localServiceCallback2 = getServiceCallback(serialNumber);
        if ((localServiceCallback2 != null) && (localServiceCallback2.data instanceof String) && (localServiceCallback2.listener instanceof ECGroupManager.OnAckJoinGroupRequestListener))
        {
          final String str9 = localServiceCallback2.groupId;
          final String str10 = (String)localServiceCallback2.data;
          final ECGroupManager.OnAckJoinGroupRequestListener localOnAckJoinGroupRequestListener = (ECGroupManager.OnAckJoinGroupRequestListener)localServiceCallback2.listener;
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnAckJoinGroupRequestListener.onAckJoinGroupRequestComplete(StringUtil.toErrorCode(state), str9, str10);
            }
          });
        }
        break;
      }
      // Invite reply. data is the members array stored by inviteJoinGroup and is cast without an
      // instanceof test.
      case 5:
      {
        ServiceCallback localServiceCallback6 = getServiceCallback(serialNumber);
        if ((localServiceCallback6 != null) && (localServiceCallback6.listener instanceof ECGroupManager.OnInviteJoinGroupListener))
        {
          final ECGroupManager.OnInviteJoinGroupListener localOnInviteJoinGroupListener = (ECGroupManager.OnInviteJoinGroupListener)localServiceCallback6.listener;
          final String str7 = localServiceCallback6.groupId;
          final String[] arrayOfString2 = (String[])localServiceCallback6.data;
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnInviteJoinGroupListener.onInviteJoinGroupComplete(StringUtil.toErrorCode(state), str7, arrayOfString2);
            }
          });
        }
        break;
      }
      // Reply to an invitation acknowledgement; only the stored group id is reported.
      case 6:
      {
        ServiceCallback localServiceCallback1 = getServiceCallback(serialNumber);
        if ((localServiceCallback1 != null) && (localServiceCallback1.listener instanceof ECGroupManager.OnAckInviteJoinGroupRequestListener))
        {
          final ECGroupManager.OnAckInviteJoinGroupRequestListener localOnAckInviteJoinGroupRequestListener = (ECGroupManager.OnAckInviteJoinGroupRequestListener)localServiceCallback1.listener;
          final String str6 = localServiceCallback1.groupId;
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnAckInviteJoinGroupRequestListener.onAckInviteJoinGroupRequestComplete(StringUtil.toErrorCode(state), str6);
            }
          });
        }
        break;
      }
      // Own-group list reply, reached from queryOwnGroupsByType. A plain OnQueryOwnGroupsListener
      // gets the parsed groups on the UI thread. A GroupServiceCallback gets the raw state and
      // message through notifyCallback on this native thread. Any other ServiceCallbackListener is
      // dropped.
      case 7:
      {
        ServiceCallback localServiceCallback = getServiceCallback(serialNumber);
        if (localServiceCallback != null)
        {
          if (!(localServiceCallback.listener instanceof ServiceCallbackListener))
          {
            if (localServiceCallback.listener instanceof ECGroupManager.OnQueryOwnGroupsListener)
            {
              final ECGroupManager.OnQueryOwnGroupsListener localOnQueryOwnGroupsListener2 = (ECGroupManager.OnQueryOwnGroupsListener)localServiceCallback.listener;
              // Parsing runs here on the native thread, before posting, so the UI thread only
              // receives the finished list.
              final List localList2 = GroupParser.parseGroups(message);
              ECHandlerHelper.postRunnOnUI(new Runnable()
              {
                public void run()
                {
                  localOnQueryOwnGroupsListener2.onQueryOwnGroupsComplete(StringUtil.toErrorCode(state), localList2);
                }
              });
            }
          }
          else if (localServiceCallback.listener instanceof GroupServiceCallback)
          {
            ((ServiceCallbackListener)localServiceCallback.listener).notifyCallback(state, message);
          }
        }
        break;
      }
      // Group-detail reply. On a JSONException the listener is still called, with the state's
      // error code and a null group.
      case 8:
      {
        ServiceCallback localServiceCallback8 = getServiceCallback(serialNumber);
        if ((localServiceCallback8 != null) && (localServiceCallback8.listener instanceof ECGroupManager.OnGetGroupDetailListener))
        {
          final ECGroupManager.OnGetGroupDetailListener localOnGetGroupDetailListener = (ECGroupManager.OnGetGroupDetailListener)localServiceCallback8.listener;
          try
          {
            final ECGroup localECGroup6 = GroupParser.parseGroup(message);
            // The group id stored with the request overwrites whatever id the parsed JSON carried.
            localECGroup6.setGroupId(localServiceCallback8.groupId);
            ECHandlerHelper.postRunnOnUI(new Runnable()
            {
              public void run()
              {
                localOnGetGroupDetailListener.onGetGroupDetailComplete(StringUtil.toErrorCode(state), localECGroup6);
              }
            });
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
            ECHandlerHelper.postRunnOnUI(new Runnable()
            {
              public void run()
              {
                localOnGetGroupDetailListener.onGetGroupDetailComplete(StringUtil.toErrorCode(state), null);
              }
            });
          }
        }
        break;
      }
      // Modify-group reply. The listener gets back the caller's own ECGroup unchanged; the message
      // is ignored.
      case 9:
      {
        ServiceCallback localServiceCallback9 = getServiceCallback(serialNumber);
        if ((localServiceCallback9 != null) && (localServiceCallback9.data instanceof ECGroup) && (localServiceCallback9.listener instanceof ECGroupManager.OnModifyGroupListener))
        {
          final ECGroup localECGroup5 = (ECGroup)localServiceCallback9.data;
          final ECGroupManager.OnModifyGroupListener localOnModifyGroupListener = (ECGroupManager.OnModifyGroupListener)localServiceCallback9.listener;
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnModifyGroupListener.onModifyGroupComplete(StringUtil.toErrorCode(state), localECGroup5);
            }
          });
        }
        break;
      }
      // Public group list reply; the message is parsed as a group list, just as in events 7 and
      // 11.
      case 10:
      {
        final String str4 = message;
        ServiceCallback localServiceCallback10 = getServiceCallback(serialNumber);
        if ((localServiceCallback10 != null) && (localServiceCallback10.listener instanceof ECGroupManager.OnGetAllPublicGroupsListener))
        {
          final ECGroupManager.OnGetAllPublicGroupsListener localOnGetAllPublicGroupsListener = (ECGroupManager.OnGetAllPublicGroupsListener)localServiceCallback10.listener;
          final List localList6 = GroupParser.parseGroups(str4);
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnGetAllPublicGroupsListener.onGetAllPublicGroupsComplete(StringUtil.toErrorCode(state), localList6);
            }
          });
        }
        break;
      }
      // Search reply to searchPublicGroups, parsed the same way as event 10.
      case 11:
      {
        final String str3 = message;
        ServiceCallback localServiceCallback11 = getServiceCallback(serialNumber);
        if ((localServiceCallback11 != null) && (localServiceCallback11.listener instanceof ECGroupManager.OnSearchPublicGroupsListener))
        {
          final List localList5 = GroupParser.parseGroups(str3);
          final ECGroupManager.OnSearchPublicGroupsListener localOnSearchPublicGroupsListener = (ECGroupManager.OnSearchPublicGroupsListener)localServiceCallback11.listener;
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnSearchPublicGroupsListener.onSearchPublicGroupsComplete(StringUtil.toErrorCode(state), localList5);
            }
          });
        }
        break;
      }
      // Member list reply. Unlike event 7, any ServiceCallbackListener here receives
      // notifyCallback with three arguments, the stored group id being the extra one.
      case 12:
      {
        final String str2 = message;
        ServiceCallback localServiceCallback12 = getServiceCallback(serialNumber);
        if (localServiceCallback12 != null)
        {
          String str8 = localServiceCallback12.groupId;
          if (!(localServiceCallback12.listener instanceof ServiceCallbackListener))
          {
            if (localServiceCallback12.listener instanceof ECGroupManager.OnQueryGroupMembersListener)
            {
              // The group id comes from the stored entry, so it is the value given to the request,
              // which may be null.
              final List localList4 = GroupParser.parseGroupMembers(str8, str2);
              final ECGroupManager.OnQueryGroupMembersListener localOnQueryGroupMembersListener = (ECGroupManager.OnQueryGroupMembersListener)localServiceCallback12.listener;
              ECHandlerHelper.postRunnOnUI(new Runnable()
              {
                public void run()
                {
                  localOnQueryGroupMembersListener.onQueryGroupMembersComplete(StringUtil.toErrorCode(state), localList4);
                }
              });
            }
          }
          else
          {
            ((ServiceCallbackListener)localServiceCallback12.listener).notifyCallback(state, str8, str2);
          }
        }
        break;
      }
      // Delete-members reply. data is the raw members string from deleteGroupMembers, possibly
      // null, and a null cast to String is allowed.
      case 14:
      {
        ServiceCallback localServiceCallback13 = getServiceCallback(serialNumber);
        if ((localServiceCallback13 != null) && (localServiceCallback13.listener instanceof ECGroupManager.OnDeleteGroupMembersListener))
        {
          final ECGroupManager.OnDeleteGroupMembersListener localOnDeleteGroupMembersListener = (ECGroupManager.OnDeleteGroupMembersListener)localServiceCallback13.listener;
          final String str1 = localServiceCallback13.groupId;
          final String str18 = (String)localServiceCallback13.data;
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnDeleteGroupMembersListener.onDeleteGroupMembersComplete(StringUtil.toErrorCode(state), str1, str18);
            }
          });
        }
        break;
      }
      // Member-card reply to queryMemberCard. The stored member string is not used; the member
      // comes only from the parsed message, and a JSON failure gives the listener null.
      case 15:
      {
        final String str17 = message;
        ServiceCallback localServiceCallback14 = getServiceCallback(serialNumber);
        if ((localServiceCallback14 != null) && (localServiceCallback14.listener instanceof ECGroupManager.OnQueryMemberCardListener))
        {
          final ECGroupManager.OnQueryMemberCardListener localOnQueryMemberCardListener2 = (ECGroupManager.OnQueryMemberCardListener)localServiceCallback14.listener;
          try
          {
            final ECGroupMember localECGroupMember2 = GroupParser.parseGroupMember(str17);
            ECHandlerHelper.postRunnOnUI(new Runnable()
            {
              public void run()
              {
                localOnQueryMemberCardListener2.onQueryMemberCardComplete(StringUtil.toErrorCode(state), localECGroupMember2);
              }
            });
          }
          catch (JSONException localJSONException1)
          {
            localJSONException1.printStackTrace();
            ECHandlerHelper.postRunnOnUI(new Runnable()
            {
              public void run()
              {
                localOnQueryMemberCardListener2.onQueryMemberCardComplete(StringUtil.toErrorCode(state), null);
              }
            });
          }
        }
        break;
      }
      // Modify-card reply. The listener gets back the ECGroupMember passed to modifyMemberCard;
      // the stored group id and the message go unused.
      case 16:
      {
        ServiceCallback localServiceCallback15 = getServiceCallback(serialNumber);
        if ((localServiceCallback15 != null) && (localServiceCallback15.listener instanceof ECGroupManager.OnModifyMemberCardListener))
        {
          final ECGroupManager.OnModifyMemberCardListener localOnModifyMemberCardListener = (ECGroupManager.OnModifyMemberCardListener)localServiceCallback15.listener;
          final ECGroupMember localECGroupMember1 = (ECGroupMember)localServiceCallback15.data;
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnModifyMemberCardListener.onModifyMemberCardComplete(StringUtil.toErrorCode(state), localECGroupMember1);
            }
          });
        }
        break;
      }
      // Speak-status reply. As in event 4, a null member stored as data fails the instanceof test
      // and silences the listener.
      case 17:
      {
        ServiceCallback localServiceCallback16 = getServiceCallback(serialNumber);
        if ((localServiceCallback16 != null) && (localServiceCallback16.data instanceof String) && (localServiceCallback16.listener instanceof ECGroupManager.OnForbidMemberSpeakStatusListener))
        {
          final String str16 = localServiceCallback16.groupId;
          final String str17 = (String)localServiceCallback16.data;
          final ECGroupManager.OnForbidMemberSpeakStatusListener localOnForbidMemberSpeakStatusListener = (ECGroupManager.OnForbidMemberSpeakStatusListener)localServiceCallback16.listener;
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnForbidMemberSpeakStatusListener.onForbidMemberSpeakStatusComplete(StringUtil.toErrorCode(state), str16, str17);
            }
          });
        }
        break;
      }
      // Message-option reply; setGroupMessageOption stored the normalized group id, so this is
      // never null.
      case 18:
      {
        ServiceCallback localServiceCallback17 = getServiceCallback(serialNumber);
        if ((localServiceCallback17 != null) && (localServiceCallback17.listener instanceof ECGroupManager.OnSetGroupMessageOptionListener))
        {
          final ECGroupManager.OnSetGroupMessageOptionListener localOnSetGroupMessageOptionListener = (ECGroupManager.OnSetGroupMessageOptionListener)localServiceCallback17.listener;
          final String str15 = localServiceCallback17.groupId;
          ECHandlerHelper.postRunnOnUI(new Runnable()
          {
            public void run()
            {
              localOnSetGroupMessageOptionListener.onSetGroupMessageOptionComplete(StringUtil.toErrorCode(state), str15);
            }
          });
        }
        break;
      }
      default:
        break;
    }
  }

  // Waits briefly for the request to be registered, then removes and returns it.
  private ServiceCallback getServiceCallback(int serialNumber)
  {
    int retryCount = 0;
    // Up to 11 sleeps of 300 ms, about 3.3 seconds in all. This covers a reply that arrives before
    // the requesting method has stored its entry, since the entry is only put after the native
    // call returns. The wait blocks whatever thread delivered the native callback.
    while ((retryCount <= 10) && ((this.callbacks == null) || (this.callbacks.indexOfKey(serialNumber) < 0)))
    {
      try
      {
        Thread.sleep(300L);
      }
      catch (InterruptedException localInterruptedException)
      {
        // Thread.sleep clears the interrupt flag when it throws, and the loop then carries on
        // retrying.
        localInterruptedException.printStackTrace();
      }
      retryCount++;
      ECLog.d("ECSDK.NativeGroupServiceImpl", "[getServiceCallback] retry: " + retryCount);
    }
    // If the number never appeared, this returns null and each caller skips its listener.
    ServiceCallback serviceCallback = this.callbacks.get(serialNumber);
    if (serviceCallback != null)
    {
      // Removing the entry makes each serial number deliverable once. A second reply with the same
      // number finds nothing and waits out the full retry period.
      this.callbacks.delete(serialNumber);
      ECLog.e("ECSDK.NativeGroupServiceImpl", "[getServiceCallback] serialNumber :" + serialNumber + " , serviceCb.listener:" + serviceCallback.listener + " , after size :" + this.callbacks.size());
    }
    else
    {
      ECLog.w("ECSDK.NativeGroupServiceImpl", "[getServiceCallback] error:serialNumber :" + serialNumber);
    }
    return serviceCallback;
  }

  /**
   * The entry is stored only when the parsed native result reports success. false tells the caller
   * to report the error code to the listener itself. A repeated serial number replaces the earlier
   * entry.
   */
  private boolean putServiceCallback(RetValueSerialNumber retValue, ServiceCallback serviceCallback)
  {
    if (retValue.isSuccess())
    {
      this.callbacks.put(retValue.getSerialNumber(), serviceCallback);
      ECLog.e("ECSDK.NativeGroupServiceImpl", "[putServiceCallback] serialNumber :" + retValue.getSerialNumber() + " , after size :" + this.callbacks.size());
      return true;
    }
    return false;
  }

  /**
   * The listener is optional. Without one the native call is still made, but no entry is stored,
   * so its reply waits out the retry period and is dropped.
   */
  public final void createGroup(ECGroup group, ECGroupManager.OnCreateGroupListener listener)
  {
    String str1 = StringUtil.nullToEmpty(group.getName());
    // Defaults: group type 0 becomes 1, Scope.NONE becomes TEMP, and Permission.NONE becomes
    // AUTO_JOIN. Enums go to native as ordinals, so reordering their constants changes the values
    // sent.
    int k = group.getGroupType() == 0 ? 1 : group.getGroupType();
    String str2 = StringUtil.nullToEmpty(group.getProvince());
    String str3 = StringUtil.nullToEmpty(group.getCity());
    String str4 = StringUtil.nullToEmpty(group.getDeclare());
    String str5 = StringUtil.nullToEmpty(group.getGroupDomain());
    ECGroup.Scope localScope = group.getScope() == ECGroup.Scope.NONE ? ECGroup.Scope.TEMP : group.getScope();
    ECGroup.Permission localPermission = group.getPermission() == ECGroup.Permission.NONE ? ECGroup.Permission.AUTO_JOIN : group.getPermission();
    // The dismiss flag is sent as 2 when set and 1 when not.
    int n = group.isDismiss() ? 2 : 1;
    String str6 = IGroupNative.createGroup(str1, k, str2, str3, localScope.ordinal(), str4, localPermission.ordinal(), n, str5);
    if (listener != null)
    {
      RetValueSerialNumber retValue = RetValueSerialNumber.parse(str6);
      // The ECGroup is stored as data through the (Object, BaseListener) constructor, which event
      // 0 needs. On failure the listener gets null, not the group.
      if (!putServiceCallback(retValue, new ServiceCallback(group, listener)))
        listener.onCreateGroupComplete(StringUtil.toErrorCode(retValue.getCode()), null);
    }
  }

  public final void queryOwnGroups(ECGroupManager.OnQueryOwnGroupsListener listener)
  {
    // Code 26 with no group id goes to GroupServiceCallback.request, with the default action that
    // starts the listener.
    buildCallback(this.defaultCallback).request(26, null, listener);
  }

  /**
   * borderGroupId may be null and is sent as an empty string. The reply is expected as event 7,
   * the only case that accepts OnQueryOwnGroupsListener.
   */
  public final void queryOwnGroupsByType(String borderGroupId, int pageCount, ECGroupManager.OnQueryOwnGroupsListener listener)
  {
    String str2 = IGroupNative.queryOwnGroup(StringUtil.nullToEmpty(borderGroupId), pageCount);
    RetValueSerialNumber retValue;
    if (listener != null)
    {
      retValue = RetValueSerialNumber.parse(str2);
      if (!putServiceCallback(retValue, new ServiceCallback(null, listener)))
        listener.onQueryOwnGroupsComplete(StringUtil.toErrorCode(retValue.getCode()), null);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[queryOwnGroups] start time :" + StringUtil.now());
  }

  public final void searchPublicGroups(ECGroupMatch match, ECGroupManager.OnSearchPublicGroupsListener listener)
  {
    // SearchType.GROUPID is sent as 1 and any other type as 2. match must be non-null, and the log
    // line also needs a non-null search type.
    int i = match.getSearchType() == ECGroupMatch.SearchType.GROUPID ? 1 : 2;
    String str1 = IGroupNative.searchPubliGroups(i, StringUtil.nullToEmpty(match.getKeywords()));
    if (listener != null)
    {
      RetValueSerialNumber retValue = RetValueSerialNumber.parse(str1);
      if (!putServiceCallback(retValue, new ServiceCallback(null, listener)))
        listener.onSearchPublicGroupsComplete(StringUtil.toErrorCode(retValue.getCode()), null);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[searchPublicGroups] match keyword: " + match.getKeywords() + " ,searchType:" + match.getSearchType().name() + " , result :" + str1);
  }

  public final void queryGroupMembers(String groupId, ECGroupManager.OnQueryGroupMembersListener listener)
  {
    // Same path as queryOwnGroups, with code 27 and the group id passed through.
    buildCallback(this.defaultCallback).request(27, groupId, listener);
  }

  public final void queryGroupMembersByRole(String groupId, String borderMember, int pageCount, ECGroupManager.OnQueryGroupMembersListener listener)
  {
    String str1 = StringUtil.nullToEmpty(borderMember);
    // Native receives an empty string for a null groupId, but the entry keeps groupId as given,
    // and event 12 hands that to the member parser.
    String str2 = IGroupNative.queryGroupMember(StringUtil.nullToEmpty(groupId), str1, pageCount);
    RetValueSerialNumber retValue;
    if (listener != null)
    {
      retValue = RetValueSerialNumber.parse(str2);
      if (!putServiceCallback(retValue, new ServiceCallback(groupId, listener)))
        listener.onQueryGroupMembersComplete(StringUtil.toErrorCode(retValue.getCode()), null);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[queryGroupMembers] groupId: " + groupId + " , result :" + str2);
  }

  /**
   * On an immediate failure the listener gets a null group id, while deleteGroup and quitGroup
   * pass the caller's id.
   */
  public final void joinGroup(String groupId, String declared, ECGroupManager.OnJoinGroupListener listener)
  {
    String str1 = StringUtil.nullToEmpty(groupId);
    String str2 = StringUtil.nullToEmpty(declared);
    String str3 = IGroupNative.joinGroup(str1, str2);
    RetValueSerialNumber retValue;
    if (listener != null)
    {
      retValue = RetValueSerialNumber.parse(str3);
      if (!putServiceCallback(retValue, new ServiceCallback(groupId, listener)))
        listener.onJoinGroupComplete(StringUtil.toErrorCode(retValue.getCode()), null);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[joinGroup] groupId: " + groupId + " , declare :" + declared + " , result :" + str3);
  }

  /**
   * Unlike createGroup, no defaults are applied: type, scope and permission are sent as they are.
   * getScope() and getPermission() must be non-null.
   */
  public final void modifyGroup(ECGroup group, ECGroupManager.OnModifyGroupListener listener)
  {
    String str1 = StringUtil.nullToEmpty(group.getGroupId());
    String str2 = StringUtil.nullToEmpty(group.getName());
    int k = group.getGroupType();
    String str3 = StringUtil.nullToEmpty(group.getProvince());
    String str4 = StringUtil.nullToEmpty(group.getCity());
    int m = group.getScope().ordinal();
    String str5 = StringUtil.nullToEmpty(group.getDeclare());
    int n = group.getPermission().ordinal();
    String str6 = IGroupNative.modifyGroup(str1, str2, k, str3, str4, m, str5, n);
    RetValueSerialNumber retValue;
    if (listener != null)
    {
      retValue = RetValueSerialNumber.parse(str6);
      if (!putServiceCallback(retValue, new ServiceCallback(group, listener)))
        listener.onModifyGroupComplete(StringUtil.toErrorCode(retValue.getCode()), group);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[modifyGroup] info: " + group.toString() + " , result :" + str6);
  }

  public final void deleteGroup(String groupId, ECGroupManager.OnDeleteGroupListener listener)
  {
    String str1 = StringUtil.nullToEmpty(groupId);
    // Deleting is sent as a dismiss call, and its reply is event 1.
    String str2 = IGroupNative.dismissGroup(str1);
    RetValueSerialNumber retValue;
    if (listener != null)
    {
      retValue = RetValueSerialNumber.parse(str2);
      if (!putServiceCallback(retValue, new ServiceCallback(groupId, listener)))
        listener.onDeleteGroupComplete(StringUtil.toErrorCode(retValue.getCode()), groupId);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[deleteGroup] groupId: " + groupId + " , result :" + str2);
  }

  public final void getGroupDetail(String groupId, ECGroupManager.OnGetGroupDetailListener listener)
  {
    String str1 = StringUtil.nullToEmpty(groupId);
    // The reply arrives as event 8 and is parsed there.
    String str2 = IGroupNative.queryGroupDetail(str1);
    RetValueSerialNumber retValue;
    if (listener != null)
    {
      retValue = RetValueSerialNumber.parse(str2);
      if (!putServiceCallback(retValue, new ServiceCallback(groupId, listener)))
        listener.onGetGroupDetailComplete(StringUtil.toErrorCode(retValue.getCode()), null);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[getGroupDetail] groupId: " + groupId + ", result :" + str2);
  }

  public final void inviteJoinGroup(String groupId, String declared, String[] members, ECGroupManager.InvitationMode mode, ECGroupManager.OnInviteJoinGroupListener listener)
  {
    // The comma-joined string is built only for the log; native receives the members array itself.
    String str1 = StringUtil.join(members, ",");
    String str2 = StringUtil.nullToEmpty(declared);
    if (mode == null)
      mode = ECGroupManager.InvitationMode.FORCE_PULL;
    // A null mode defaults to FORCE_PULL. The value sent is 1 + ordinal, passed through
    // StringUtil.clamp with the number of modes; for example ordinal 0 gives 1 before clamping.
    int i = StringUtil.clamp(ECGroupManager.InvitationMode.values().length, 1 + mode.ordinal());
    String str4 = IGroupNative.inviteJoinGroup(StringUtil.nullToEmpty(groupId), str2, members, i);
    RetValueSerialNumber retValue;
    if (listener != null)
    {
      retValue = RetValueSerialNumber.parse(str4);
      // Three-argument form, so the members array becomes data for event 5.
      if (!putServiceCallback(retValue, new ServiceCallback(groupId, members, listener)))
        listener.onInviteJoinGroupComplete(StringUtil.toErrorCode(retValue.getCode()), groupId, members);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[inviteJoinGroup] groupId: " + groupId + " ,members: " + str1 + " ,declared: " + str2 + " ,confirm: " + mode + " , result :" + str4);
  }

  public final void deleteGroupMembers(String groupId, String members, ECGroupManager.OnDeleteGroupMembersListener listener)
  {
    // Members travel as one string. Native gets an empty string for null, but the entry keeps the
    // raw value for event 14.
    String str1 = StringUtil.nullToEmpty(members);
    String str3 = IGroupNative.deleteGroupMember(StringUtil.nullToEmpty(groupId), str1);
    RetValueSerialNumber retValue;
    if (listener != null)
    {
      retValue = RetValueSerialNumber.parse(str3);
      if (!putServiceCallback(retValue, new ServiceCallback(groupId, members, listener)))
        listener.onDeleteGroupMembersComplete(StringUtil.toErrorCode(retValue.getCode()), groupId, members);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[deleteGroupMembers] groupId: " + groupId + " ,members: " + str1 + " , result :" + str3);
  }

  public final void quitGroup(String groupId, ECGroupManager.OnQuitGroupListener listener)
  {
    String str1 = StringUtil.nullToEmpty(groupId);
    // The reply is event 2, which reports the stored group id.
    String str2 = IGroupNative.quitGroup(str1);
    RetValueSerialNumber retValue;
    if (listener != null)
    {
      retValue = RetValueSerialNumber.parse(str2);
      if (!putServiceCallback(retValue, new ServiceCallback(groupId, listener)))
        listener.onQuitGroupComplete(StringUtil.toErrorCode(retValue.getCode()), groupId);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[quitGroup] groupId: " + groupId + " , result :" + str2);
  }

  public final void modifyMemberCard(final ECGroupMember member, ECGroupManager.OnModifyMemberCardListener listener)
  {
    // A member with a non-empty belong and VoIP account is required. Otherwise no native call is
    // made, and only a listener, if given, hears of it.
    if ((member != null) && (!StringUtil.isEmpty(member.getBelong())) && (!StringUtil.isEmpty(member.getVoipAccount())))
    {
      String str1 = StringUtil.nullToEmpty(member.getBelong());
      String str2 = StringUtil.nullToEmpty(member.getVoipAccount());
      String str3 = StringUtil.nullToEmpty(member.getDisplayName());
      String str4 = StringUtil.nullToEmpty(member.getTel());
      String str5 = StringUtil.nullToEmpty(member.getEmail());
      String str6 = StringUtil.nullToEmpty(member.getRemark());
      String str7 = IGroupNative.modifyMemberCard(str1, str2, str3, str4, str5, str6);
      if (listener != null)
      {
        RetValueSerialNumber retValue = RetValueSerialNumber.parse(str7);
        // belong is stored as the group id and the member object as data; event 16 returns this
        // same object.
        if (!putServiceCallback(retValue, new ServiceCallback(str1, member, listener)))
          listener.onModifyMemberCardComplete(StringUtil.toErrorCode(retValue.getCode()), member);
      }
      ECLog.d("ECSDK.NativeGroupServiceImpl", "[modifyMemberCard] groupId: " + str1 + " , result :" + str7);
      return;
    }
    final ECGroupManager.OnModifyMemberCardListener localOnModifyMemberCardListener = listener;
    if (listener != null)
    {
      // The error code 170012 is posted after 500 ms on the UI thread, so the listener hears of it
      // only after this method has returned. Without a listener nothing is reported.
      ECHandlerHelper.postDelayedRunnOnUI(new Runnable()
      {
        public final void run()
        {
          localOnModifyMemberCardListener.onModifyMemberCardComplete(StringUtil.toErrorCode(170012), member);
        }
      }
      , 500L);
      ECLog.d("ECSDK.NativeGroupServiceImpl", "[modifyMemberCard] error : params");
    }
  }

  public final void queryMemberCard(String member, String groupId, ECGroupManager.OnQueryMemberCardListener listener)
  {
    // The arguments are swapped here. groupId, the second, goes first to native, is stored in the
    // entry and becomes belong on failure. Nulls are sent as empty strings, but the entry keeps
    // groupId as given.
    String str1 = StringUtil.nullToEmpty(groupId);
    String str2 = StringUtil.nullToEmpty(member);
    String str3 = IGroupNative.queryGroupMemberCard(str1, str2);
    if (listener != null)
    {
      RetValueSerialNumber retValue = RetValueSerialNumber.parse(str3);
      // The three-argument form stores the member string as data, but event 15 reads only the
      // message.
      if (!putServiceCallback(retValue, new ServiceCallback(groupId, str2, listener)))
      {
        // On an immediate failure the listener gets a placeholder member carrying only belong and
        // VoIP account.
        ECGroupMember localECGroupMember = new ECGroupMember();
        localECGroupMember.setBelong(groupId);
        localECGroupMember.setVoipAccount(str2);
        listener.onQueryMemberCardComplete(StringUtil.toErrorCode(retValue.getCode()), localECGroupMember);
      }
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[queryMemberCard] groupId: " + str1 + " ,member: " + str2 + " , result :" + str3);
  }

  public final void forbidMemberSpeakStatus(String groupId, String member, ESpeakStatus speakStatus, ECGroupManager.OnForbidMemberSpeakStatusListener listener)
  {
    String str1 = StringUtil.nullToEmpty(groupId);
    String str2 = StringUtil.nullToEmpty(member);
    // speakStatus must be non-null; its operation value is what native receives.
    int i = speakStatus.getOperation();
    String str3 = IGroupNative.forbidMemberSpeak(str1, str2, i);
    RetValueSerialNumber retValue;
    if (listener != null)
    {
      retValue = RetValueSerialNumber.parse(str3);
      // A null member is stored as null data, which event 17 rejects, so that listener hears
      // nothing on reply.
      if (!putServiceCallback(retValue, new ServiceCallback(groupId, member, listener)))
        listener.onForbidMemberSpeakStatusComplete(StringUtil.toErrorCode(retValue.getCode()), groupId, member);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[forbidMemberSpeakStatus] groupId: " + groupId + " ,member: " + member + " ,SpeakStatus:" + speakStatus.getOperation() + " , result :" + str3);
  }

  public final void ackJoinGroupRequest(String groupId, String member, ECAckType ackType, ECGroupManager.OnAckJoinGroupRequestListener listener)
  {
    String str1 = StringUtil.nullToEmpty(groupId);
    String str2 = StringUtil.nullToEmpty(member);
    // ackType must be non-null and goes to native as its ordinal.
    int i = ackType.ordinal();
    String str3 = IGroupNative.replyRequestJoinGroup(str1, str2, i);
    RetValueSerialNumber retValue;
    if (listener != null)
    {
      retValue = RetValueSerialNumber.parse(str3);
      if (!putServiceCallback(retValue, new ServiceCallback(groupId, member, listener)))
        listener.onAckJoinGroupRequestComplete(StringUtil.toErrorCode(retValue.getCode()), groupId, member);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[ackJoinGroupRequest] groupId: " + groupId + " ,member: " + member + " , result :" + str3);
  }

  public final void ackInviteJoinGroupRequest(String groupId, ECAckType ackType, String invitedId, ECGroupManager.OnAckInviteJoinGroupRequestListener listener)
  {
    String str1 = StringUtil.nullToEmpty(groupId);
    // The ordinal is sent as well. invitedId is passed to native as given, without the
    // empty-string conversion used elsewhere.
    String str2 = IGroupNative.replyInviteJoinGroup(str1, invitedId, ackType.ordinal());
    RetValueSerialNumber retValue;
    if (listener != null)
    {
      retValue = RetValueSerialNumber.parse(str2);
      // Only the group id is stored, which is all that event 6 reports.
      if (!putServiceCallback(retValue, new ServiceCallback(groupId, listener)))
        listener.onAckInviteJoinGroupRequestComplete(StringUtil.toErrorCode(retValue.getCode()), groupId);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[ackJoinGroupRequest] groupId: " + groupId + " , result :" + str2);
  }

  public final void setGroupMessageOption(ECGroupOption option, ECGroupManager.OnSetGroupMessageOptionListener listener)
  {
    // A null option returns silently, and any listener is never called.
    if (option == null)
      return;
    String str1 = StringUtil.nullToEmpty(option.getGroupId());
    // Rule and push are sent as ordinals, so both must be non-null.
    int i = option.getRule().ordinal();
    int j = option.getPush().ordinal();
    String str2 = IGroupNative.setGroupMessageRule(str1, i, j);
    RetValueSerialNumber retValue;
    if (listener != null)
    {
      retValue = RetValueSerialNumber.parse(str2);
      // The normalized id is stored here, unlike the other methods, which store the raw groupId.
      if (!putServiceCallback(retValue, new ServiceCallback(str1, listener)))
        listener.onSetGroupMessageOptionComplete(StringUtil.toErrorCode(retValue.getCode()), str1);
    }
    ECLog.d("ECSDK.NativeGroupServiceImpl", "[setGroupMessageOption] groupId: " + str1 + " , result :" + str2);
  }

  /**
   * Drops every pending entry. Replies for them still arrive, wait out the retry period and are
   * discarded, so their listeners are never called.
   */
  public final void clear()
  {
    if (this.callbacks != null)
      this.callbacks.clear();
  }

  /**
   * One pending request: the group id and extra data each reply handler reads, plus the listener
   * it reports to. The fields are package-private and are read directly in onGroupServiceCallback.
   */
  public static final class ServiceCallback
  {
    String groupId;
    Object data;
    BaseListener listener;

    public ServiceCallback(String groupId, Object data, BaseListener listener)
    {
      this.groupId = groupId;
      this.data = data;
      this.listener = listener;
    }

    /**
     * Chosen for non-String data such as an ECGroup. A null literal picks the String overload
     * instead, since String is more specific, though both leave groupId and data null.
     */
    public ServiceCallback(Object data, BaseListener listener)
    {
      this(null, data, listener);
    }

    /**
     * Used when only a group id is known; data stays null.
     */
    public ServiceCallback(String groupId, BaseListener listener)
    {
      this(groupId, null, listener);
    }
  }
}
