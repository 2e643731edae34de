/*
 * Two constants, A and B. ChatListItem stores one per message to record which side spoke.
 */
package com.selviro.ai.constant;

/**
 * 对话双方
 */
public enum Role {
    A,
    B
}
