// Stand-in for the account server's protocol classes (GetUinfo): a plain holder of the user-info reply.
package androidx.core.app.proto;

public final class GetUinfo {
    private GetUinfo() {}

    public static final class GetUserInfoResp {
        private final long uid;
        private final String nickname;
        private final String avatar;

        public GetUserInfoResp(long uid, String nickname, String avatar) {
            this.uid = uid;
            this.nickname = nickname;
            this.avatar = avatar;
        }

        public long getUid() { return uid; }

        public String getNickname() { return nickname; }

        public String getAvatar() { return avatar; }
    }
}
