/*
 * Empty marker class whose only content is the BindingBuildInfo annotation.
 */
package com.gardelia.rayway;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingBuildInfo {
}
