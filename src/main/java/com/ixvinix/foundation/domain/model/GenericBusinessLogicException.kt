/*
 * Exception holding an optional code and two optional texts; message overrides Throwable's.
 */
package com.ixvinix.foundation.domain.model

data class GenericBusinessLogicException(
	val code: Int? = null,
	val showMessage: String? = null,
	override val message: String? = null,
) : Exception()
