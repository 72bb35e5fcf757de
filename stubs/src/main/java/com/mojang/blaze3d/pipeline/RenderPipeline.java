// Stand-in for Blaze3D's render pipeline: only named here, nothing is rendered.
package com.mojang.blaze3d.pipeline;

public final class RenderPipeline {
}
