/*
 * Serializable holder for two lists, the roles and the avatar frames the user owns; each list
 * stays null until its setter runs.
 */
package com.rennotix.autochesstools.model.mine;

import java.io.Serializable;
import java.util.List;

/**
 * 用户拥有的角色与头像框
 */
public class UserPropertyModel implements Serializable {

    private List<UserRoleModel> actors;//角色
    private List<UserAvatarFrameModel> frames;//头像框

    public List<UserRoleModel> getActors() {
        return actors;
    }

    public void setActors(List<UserRoleModel> actors) {
        // Stores the given list itself, not a copy.
        this.actors = actors;
    }

    public List<UserAvatarFrameModel> getFrames() {
        return frames;
    }

    public void setFrames(List<UserAvatarFrameModel> frames) {
        this.frames = frames;
    }
}
