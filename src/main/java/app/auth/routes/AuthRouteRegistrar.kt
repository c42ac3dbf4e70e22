/*
 * After the base initialization runs, binds the /auth/signIn and /auth/signUpGuide paths to their
 * activity classes through the router.
 */
package app.auth.routes

import app.modules.ModuleBase
import com.selvedex.foundation.sign.signin.SignInActivity
import com.selvedex.foundation.sign.signup.SignUpGuidePopupActivity
import com.selvedex.uikit.router.registerActivity

class AuthRouteRegistrar : ModuleBase() {
    override fun onInitialize() {
        super.onInitialize()

        registerActivity("/auth/signIn", SignInActivity::class)
        registerActivity("/auth/signUpGuide", SignUpGuidePopupActivity::class)
    }
}
