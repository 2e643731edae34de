/*
 * Wraps a single State value in an object, which toString prints as StateInfo{state=...}.
 */
package com.selviro.ai.data;

import com.selviro.ai.constant.State;

/**
 * 服务状态
 */
public class StateInfo {

    private State state;

    public StateInfo() {
    }

    public StateInfo(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "StateInfo{" +
                "state=" + state +
                '}';
    }

}
