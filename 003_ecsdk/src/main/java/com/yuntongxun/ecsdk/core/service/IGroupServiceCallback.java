/*
 * Relays the results of group operations between processes over Android Binder. A holder gets an
 * IGroupServiceCallback from Stub.asInterface: the local Stub subclass when the binder lives in
 * the same process, otherwise a Proxy around the remote binder. Each Proxy method writes the
 * interface token and its arguments into a pooled Parcel and sends it one-way under its own
 * transaction code. On the other side, Stub.onTransact checks the token, reads the values back in
 * the same order (rebuilding ECGroup and ECGroupMember objects through their CREATOR fields) and
 * calls the matching abstract method. The descriptor and the twenty-two codes are the only state
 * the two ends share.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/**
 * For remote callers, implementations run on a Binder thread of the receiving process;
 * same-process callers reach them directly on their own thread. Every Proxy call is one-way, so
 * the sender gets no return value and no exception back from the handler.
 */
public interface IGroupServiceCallback extends IInterface {



    /**
     * The String may be null, because writeString and readString carry null across unchanged. This
     * call is sent under code FIRST_CALL_TRANSACTION + 0, which is 1.
     */
    public abstract void onCreateGroupComplete(int _arg0, int _arg1, String _arg2)
            throws RemoteException;


    /**
     * Like most callbacks here, it carries only two ints, each written as a 4-byte value after the
     * token and read back in that order.
     */
    public abstract void onModifyGroupComplete(int _arg0, int _arg1)
            throws RemoteException;


    /**
     * _arg2 may be null. The Proxy marks it with a leading 0 int, and the Stub then skips
     * ECGroup.CREATOR and passes null here.
     */
    public abstract void onGetGroupDetailComplete(int _arg0, int _arg1, ECGroup _arg2) throws RemoteException;


    public abstract void onDeleteGroupComplete(int _arg0, int _arg1) throws RemoteException;


    /**
     * When this call comes through onTransact, _arg2 is a new ArrayList built from the parcel, so
     * changes made here do not reach the sender's list. A null list on the sending side arrives as
     * null, and an empty list arrives as an empty one.
     */
    public abstract void onQueryOwnGroupsComplete(int _arg0, int _arg1, List<ECGroup> _arg2) throws RemoteException;


    /**
     * Uses the same list handling as onQueryOwnGroupsComplete, under code FIRST_CALL_TRANSACTION +
     * 5, which is 6.
     */
    public abstract void onGetAllPublicGroupsComplete(int _arg0, int _arg1, List<ECGroup> _arg2) throws RemoteException;


    /**
     * Uses the same list handling again, under code 7; only the code tells these three list
     * callbacks apart on the receiving side.
     */
    public abstract void onSearchPublicGroupsComplete(int _arg0, int _arg1, List<ECGroup> _arg2) throws RemoteException;

    public abstract void onJoinGroupComplete(int _arg0, int _arg1) throws RemoteException;


    public abstract void onInviteJoinGroupComplete(int _arg0, int _arg1) throws RemoteException;


    public abstract void onDeleteGroupMembersComplete(int _arg0, int _arg1) throws RemoteException;


    public abstract void onQuitGroupComplete(int _arg0, int _arg1) throws RemoteException;


    public abstract void onModifyMemberCardComplete(int _arg0, int _arg1) throws RemoteException;


    /**
     * _arg2 uses the same 1/0 presence flag as onGetGroupDetailComplete, with
     * ECGroupMember.CREATOR reading the body when the flag is 1.
     */
    public abstract void onQueryMemberCardComplete(int _arg0, int _arg1, ECGroupMember _arg2) throws RemoteException;


    /**
     * The member list is sent with writeTypedList and rebuilt with ECGroupMember.CREATOR. A null
     * list stays null across the call, and null elements come back as null entries.
     */
    public abstract void onQueryGroupMembersComplete(int _arg0, int _arg1, List<ECGroupMember> _arg2) throws RemoteException;


    public abstract void onForbidMemberSpeakStatusComplete(int _arg0, int _arg1) throws RemoteException;


    public abstract void onForbidMembersSpeakStatusComplete(int _arg0, int _arg1) throws RemoteException;


    public abstract void onAckJoinGroupRequestComplete(int _arg0, int _arg1) throws RemoteException;


    public abstract void onAckInviteJoinGroupRequestComplete(int _arg0, int _arg1) throws RemoteException;


    public abstract void onSetGroupMessageOptionComplete(int _arg0, int _arg1) throws RemoteException;


    /**
     * Sent under code FIRST_CALL_TRANSACTION + 19, which is 20. Despite the missing Complete
     * suffix, it is parceled exactly like the other two-int callbacks.
     */
    public abstract void onSetGroupAnonymity(int _arg0, int _arg1) throws RemoteException;


    public abstract void onSetGroupMemberRole(int _arg0, int _arg1) throws RemoteException;


    /**
     * One of only two callbacks that carry a String. The String is written last, after the two
     * ints, under code 22.
     */
    public abstract void onSetGroupMembersRole(int _arg0, int _arg1,
                                               String _arg2) throws RemoteException;

    /**
     * Base class for the receiving side. Subclasses implement the callbacks, and this class turns
     * each incoming transaction into a call on them.
     */
    public static abstract class Stub extends Binder implements IGroupServiceCallback {
        /**
         * This is written as the token at the head of every Proxy parcel and checked by
         * enforceInterface in onTransact. A parcel carrying any other token is refused with a
         * SecurityException before any argument is read.
         */
        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IGroupServiceCallback";


        /**
         * The codes count up from FIRST_CALL_TRANSACTION, so this one is 1 and the last is 22.
         * Proxy sends and onTransact dispatches using these same constants. Both ends must use the
         * same values, or a call lands in the wrong handler and its fields are misread.
         */
        static final int TRANSACTION_onCreateGroupComplete = (IBinder.FIRST_CALL_TRANSACTION + 0);


        static final int TRANSACTION_onModifyGroupComplete = (IBinder.FIRST_CALL_TRANSACTION + 1);


        static final int TRANSACTION_onGetGroupDetailComplete = (IBinder.FIRST_CALL_TRANSACTION + 2);


        static final int TRANSACTION_onDeleteGroupComplete = (IBinder.FIRST_CALL_TRANSACTION + 3);


        static final int TRANSACTION_onQueryOwnGroupsComplete = (IBinder.FIRST_CALL_TRANSACTION + 4);


        static final int TRANSACTION_onGetAllPublicGroupsComplete = (IBinder.FIRST_CALL_TRANSACTION + 5);


        static final int TRANSACTION_onSearchPublicGroupsComplete = (IBinder.FIRST_CALL_TRANSACTION + 6);


        static final int TRANSACTION_onJoinGroupComplete = (IBinder.FIRST_CALL_TRANSACTION + 7);


        static final int TRANSACTION_onInviteJoinGroupComplete = (IBinder.FIRST_CALL_TRANSACTION + 8);


        static final int TRANSACTION_onDeleteGroupMembersComplete = (IBinder.FIRST_CALL_TRANSACTION + 9);


        static final int TRANSACTION_onQuitGroupComplete = (IBinder.FIRST_CALL_TRANSACTION + 10);


        /**
         * At 12 + FIRST_CALL_TRANSACTION this is 13. The single-member and member-list queries
         * that follow take 13 and 14, and each reads a differently shaped third argument.
         */
        static final int TRANSACTION_onModifyMemberCardComplete = (IBinder.FIRST_CALL_TRANSACTION + 11);


        static final int TRANSACTION_onQueryMemberCardComplete = (IBinder.FIRST_CALL_TRANSACTION + 12);


        static final int TRANSACTION_onQueryGroupMembersComplete = (IBinder.FIRST_CALL_TRANSACTION + 13);


        static final int TRANSACTION_onForbidMemberSpeakStatusComplete = (IBinder.FIRST_CALL_TRANSACTION + 14);


        static final int TRANSACTION_onForbidMembersSpeakStatusComplete = (IBinder.FIRST_CALL_TRANSACTION + 15);


        static final int TRANSACTION_onAckJoinGroupRequestComplete = (IBinder.FIRST_CALL_TRANSACTION + 16);


        static final int TRANSACTION_onAckInviteJoinGroupRequestComplete = (IBinder.FIRST_CALL_TRANSACTION + 17);


        static final int TRANSACTION_onSetGroupMessageOptionComplete = (IBinder.FIRST_CALL_TRANSACTION + 18);

        /**
         * Gives 20. The two role codes after it give 21 and 22.
         */
        static final int TRANSACTION_onSetGroupAnonymity = (IBinder.FIRST_CALL_TRANSACTION + 19);

        static final int TRANSACTION_onSetGroupMemberRole = (IBinder.FIRST_CALL_TRANSACTION + 20);

        /**
         * set group members' role
         */
        static final int TRANSACTION_onSetGroupMembersRole = (IBinder.FIRST_CALL_TRANSACTION + 21);

        /**
         * attachInterface stores this object under DESCRIPTOR. queryLocalInterface in asInterface
         * relies on that to return it to same-process callers with no parceling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process gives back the attached Stub
         * itself. Any other binder is wrapped in a new Proxy on every call, so callers should not
         * rely on getting the same object twice.
         */
        public static IGroupServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = (IInterface) binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IGroupServiceCallback) {
                return (IGroupServiceCallback) iin;
            }
            return new Proxy(binder);
        }

        /**
         * A Stub is itself the binder, so it returns this. Proxy instead returns the remote binder
         * it wraps.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case first verifies the token, then reads the fields in exactly the order the
         * matching Proxy method wrote them; one mismatch would misread every later field. No case
         * writes to reply, since every sender uses FLAG_ONEWAY with no reply parcel. Returning
         * true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This answers the framework's descriptor query. It is the only case that writes
                // to reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // The three reads mirror writeInt, writeInt, writeString in
                // Proxy.onCreateGroupComplete. A null String written by the sender comes back here
                // as null.
                case TRANSACTION_onCreateGroupComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    String _arg2;
                    _arg2 = data.readString();
                    onCreateGroupComplete(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_onModifyGroupComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onModifyGroupComplete(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onGetGroupDetailComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    ECGroup _arg2;
                    // The presence flag must be read before the ECGroup body; 0 means the sender
                    // passed null and no body follows. For example, for a non-null group the
                    // parcel holds the token, int, int, then 1, then the ECGroup fields.
                    if ((0 != data.readInt())) {
                        _arg2 = ECGroup.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    onGetGroupDetailComplete(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_onDeleteGroupComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onDeleteGroupComplete(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onQueryOwnGroupsComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    List<ECGroup> _arg2;
                    // createTypedArrayList reads the count that writeTypedList wrote, then a
                    // presence flag and a body for each element. A count of -1 yields null instead
                    // of a list.
                    _arg2 = data.createTypedArrayList(ECGroup.CREATOR);
                    onQueryOwnGroupsComplete(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_onGetAllPublicGroupsComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    List<ECGroup> _arg2;
                    _arg2 = data.createTypedArrayList(ECGroup.CREATOR);
                    onGetAllPublicGroupsComplete(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_onSearchPublicGroupsComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    List<ECGroup> _arg2;
                    _arg2 = data.createTypedArrayList(ECGroup.CREATOR);
                    onSearchPublicGroupsComplete(_arg0, _arg1, _arg2);
                    return true;
                }

                case TRANSACTION_onJoinGroupComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onJoinGroupComplete(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onInviteJoinGroupComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onInviteJoinGroupComplete(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onDeleteGroupMembersComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onDeleteGroupMembersComplete(_arg0, _arg1);
                    return true;
                }

                case TRANSACTION_onQuitGroupComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onQuitGroupComplete(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onModifyMemberCardComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onModifyMemberCardComplete(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onQueryMemberCardComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    ECGroupMember _arg2;
                    // Uses the same flag convention as the ECGroup case above, but reads the body
                    // with ECGroupMember.CREATOR.
                    if ((0 != data.readInt())) {
                        _arg2 = ECGroupMember.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    onQueryMemberCardComplete(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_onQueryGroupMembersComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    List<ECGroupMember> _arg2;
                    // Each element carries its own presence flag, so a null member inside the
                    // sender's list comes back as a null entry at the same index.
                    _arg2 = data.createTypedArrayList(ECGroupMember.CREATOR);
                    onQueryGroupMembersComplete(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_onForbidMemberSpeakStatusComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onForbidMemberSpeakStatusComplete(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onForbidMembersSpeakStatusComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onForbidMembersSpeakStatusComplete(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onAckJoinGroupRequestComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onAckJoinGroupRequestComplete(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onAckInviteJoinGroupRequestComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onAckInviteJoinGroupRequestComplete(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onSetGroupMessageOptionComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onSetGroupMessageOptionComplete(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onSetGroupAnonymity: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onSetGroupAnonymity(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onSetGroupMemberRole:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    onSetGroupMemberRole(_arg0, _arg1);
                    return true;
                }
                // Alongside the code 1 case, this is one of only two cases that read a trailing
                // String after the two ints. The read order must stay int, int, String to match
                // the Proxy.
                case TRANSACTION_onSetGroupMembersRole:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    String _arg2;
                    _arg2 = data.readString();
                    onSetGroupMembersRole(_arg0, _arg1, _arg2);
                    return true;
                }
            }
            // Unrecognised codes go to Binder's default handling, which returns false for codes it
            // does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used when the callback lives in another process. It holds nothing but the
         * binder, so each call builds and discards its own parcel and concurrent calls share no
         * mutable state.
         */
        private static class Proxy implements IGroupServiceCallback {
            /**
             * The binder of the receiving Stub. Every method sends through it and asBinder returns
             * it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * This is not part of the interface. It returns the same token that every parcel from
             * this Proxy starts with.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            /**
             * Writes the token, then int, int, String. That is the order the code 1 case in
             * onTransact reads them back.
             */
            @Override
            public void onCreateGroupComplete(int _arg0, int _arg1,
                                              String _arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    _data.writeString(_arg2);
                    // With FLAG_ONEWAY, transact queues the parcel and returns without waiting for
                    // the receiver. null is passed for reply because nothing comes back.
                    mRemote.transact(Stub.TRANSACTION_onCreateGroupComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    // recycle in finally returns the parcel to the pool even when transact throws
                    // a RemoteException, such as when the receiving process has died.
                    _data.recycle();
                }
            }


            @Override
            public void onModifyGroupComplete(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    mRemote.transact(Stub.TRANSACTION_onModifyGroupComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onGetGroupDetailComplete(int _arg0, int _arg1,
                                                 ECGroup _arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    // The 1/0 flag lets the receiver tell a null group apart from a real one.
                    // Writing the body without the flag would throw off the Stub's reads.
                    if ((null != _arg2)) {
                        _data.writeInt(1);
                        _arg2.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onGetGroupDetailComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onDeleteGroupComplete(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    mRemote.transact(Stub.TRANSACTION_onDeleteGroupComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onQueryOwnGroupsComplete(int _arg0, int _arg1,
                                                 List<ECGroup> _arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    // writeTypedList writes -1 for a null list. Otherwise it writes the size, then
                    // a presence flag and body for each element; for example, two groups give 2,
                    // 1, group, 1, group.
                    _data.writeTypedList(_arg2);
                    mRemote.transact(Stub.TRANSACTION_onQueryOwnGroupsComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onGetAllPublicGroupsComplete(int _arg0, int _arg1,
                                                     List<ECGroup> _arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    _data.writeTypedList(_arg2);
                    mRemote.transact(Stub.TRANSACTION_onGetAllPublicGroupsComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSearchPublicGroupsComplete(int _arg0, int _arg1, List<ECGroup> _arg2)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    _data.writeTypedList(_arg2);
                    // This differs from the two list calls above only in its code, 7. The
                    // receiving Stub routes it to onSearchPublicGroupsComplete by that value
                    // alone.
                    mRemote.transact(Stub.TRANSACTION_onSearchPublicGroupsComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onJoinGroupComplete(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    // Sends the plain two-int layout: token, _arg0, _arg1, four bytes for each
                    // int.
                    mRemote.transact(Stub.TRANSACTION_onJoinGroupComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onInviteJoinGroupComplete(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    mRemote.transact(Stub.TRANSACTION_onInviteJoinGroupComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onDeleteGroupMembersComplete(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    mRemote.transact(Stub.TRANSACTION_onDeleteGroupMembersComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onQuitGroupComplete(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    // Sends code FIRST_CALL_TRANSACTION + 10, which is 11, with the same two-int
                    // layout.
                    mRemote.transact(Stub.TRANSACTION_onQuitGroupComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onModifyMemberCardComplete(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    mRemote.transact(Stub.TRANSACTION_onModifyMemberCardComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onQueryMemberCardComplete(int _arg0, int _arg1, ECGroupMember _arg2)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    // This mirrors the ECGroup branch. The Stub case for code 13 reads the same
                    // 1/0 flag before calling ECGroupMember.CREATOR.
                    if ((null != _arg2)) {
                        _data.writeInt(1);
                        _arg2.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onQueryMemberCardComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onQueryGroupMembersComplete(int _arg0, int _arg1,
                                                    List<ECGroupMember> _arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    // A null member list is written as -1 and arrives as null. Elements are
                    // flattened with their own writeToParcel using flags 0.
                    _data.writeTypedList(_arg2);
                    mRemote.transact(Stub.TRANSACTION_onQueryGroupMembersComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onForbidMemberSpeakStatusComplete(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    // Sends code 15. Its plural neighbour below uses 16 and the same layout, so
                    // swapping the constants would swap the handlers called.
                    mRemote.transact(Stub.TRANSACTION_onForbidMemberSpeakStatusComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onForbidMembersSpeakStatusComplete(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    mRemote.transact(Stub.TRANSACTION_onForbidMembersSpeakStatusComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onAckJoinGroupRequestComplete(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    mRemote.transact(Stub.TRANSACTION_onAckJoinGroupRequestComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onAckInviteJoinGroupRequestComplete(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    // Sends code 18. Because the call is one-way, a failure in the receiver's
                    // handler is not reported back through this method.
                    mRemote.transact(Stub.TRANSACTION_onAckInviteJoinGroupRequestComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void onSetGroupMessageOptionComplete(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    mRemote.transact(Stub.TRANSACTION_onSetGroupMessageOptionComplete, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSetGroupAnonymity(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    // Sends code 20, which the Stub routes to onSetGroupAnonymity.
                    mRemote.transact(Stub.TRANSACTION_onSetGroupAnonymity, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSetGroupMemberRole(int _arg0, int _arg1)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    // Sends code 21, the same two-int layout as the plural role call except for
                    // that call's trailing String.
                    mRemote.transact(Stub.TRANSACTION_onSetGroupMemberRole, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSetGroupMembersRole(int _arg0, int _arg1,String _arg2)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    // The String goes last, matching the Stub's read order for code 22. A null
                    // value here arrives as null.
                    _data.writeString(_arg2);
                    mRemote.transact(Stub.TRANSACTION_onSetGroupMembersRole, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

    }

}
