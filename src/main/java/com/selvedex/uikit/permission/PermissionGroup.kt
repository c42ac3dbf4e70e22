package com.selvedex.uikit.permission

/**
 * Several permissions asked for together.
 */
class PermissionGroup(vararg permissions: Permission) :
    Permission(permissions.flatMap { it.permissions })
