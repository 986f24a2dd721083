/*
 * Four message levels, ordered by declaration from SUCCESS up to ERROR.
 */
package com.zendenor.mvc.config;

public enum SysMsgLevel {
    SUCCESS, INFO, WARNING, ERROR
}
