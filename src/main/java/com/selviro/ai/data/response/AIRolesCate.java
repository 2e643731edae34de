/*
 * Read-only wrapper around a list of AIRole entries; getRoles returns the stored list itself.
 */
package com.selviro.ai.data.response;

import java.util.List;

/**
 * 角色分类
 */
public class AIRolesCate {

    private List<AIRole> roles;

    public List<AIRole> getRoles() {
        return roles;
    }

}
