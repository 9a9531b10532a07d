/*
 * Holds a row's data binding, whose root is the item view, together with the row's view type.
 */
package com.syvavo.bjbus.view

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class RecycleBindingHolder(binding: ViewDataBinding,type:Int) : RecyclerView.ViewHolder(binding.root) {
  var binding = binding
  var type = type
}
