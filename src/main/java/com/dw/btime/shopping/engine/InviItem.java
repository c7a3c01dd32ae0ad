/*
 * Mutable holder for one invitation's ids, person, uid, secret and failure flag, set and read only
 * through plain accessors.
 */
package com.dw.btime.shopping.engine;

public class InviItem {
    /**
     * A single String kept separate from the per-invitation invitationId field.
     */
    private String inviteIds;

    /**
     * Stays false until setFailed is called.
     */
    private boolean failed;
    private String person;
    private String invitationId;
    private String invitationUid;
    private String invitationSecret;

    public String getInviteIds() {
        return inviteIds;
    }

    public void setInviteIds(String inviteIds) {
        this.inviteIds = inviteIds;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    public String getInvitationId() {
        return this.invitationId;
    }

    public void setInvitationUid(String invitationUid) {
        this.invitationUid = invitationUid;
    }

    public String getInvitationUid() {
        return invitationUid;
    }

    public void setInvitationSecret(String invitationSecret) {
        this.invitationSecret = invitationSecret;
    }

    public String getInvitationSecret() {
        return invitationSecret;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isFailed() {
        return failed;
    }
}
