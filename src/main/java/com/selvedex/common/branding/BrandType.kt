package com.selvedex.common.branding

/** The name the meeting and branding code uses for [Brand]. */
typealias BrandType = Brand
