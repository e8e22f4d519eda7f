// Stand-in for Glide's ArrayPool (renamed): the pool of byte arrays that buffered streams borrow.
package bufferpool

interface BufferPool
