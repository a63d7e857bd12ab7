/*
 * Empty marker class: its type alone carries meaning, it holds no data.
 */
package com.brivelix.wangeqiu.model.event

class Register
