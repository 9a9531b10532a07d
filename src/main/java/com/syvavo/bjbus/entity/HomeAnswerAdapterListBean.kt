package com.syvavo.bjbus.entity

/**
 * A section of a homework result: the objective part or the subjective part.
 */
interface HomeAnswerAdapterListBean
