// Stand-in for Glide's connectivity listener (shrunk name j_2).
package com.bumptech.glide;

public interface j_2 {
}
