package com.dortato.alarmamore.util.components;

import androidx.core.content.FileProvider;

/**
 * {@link androidx.core.content.FileProvider} subclass with no overrides
 */

public class GenericFileProvider extends FileProvider{
}
