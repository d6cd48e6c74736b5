/*
 * Stand-in for the platform's service server, which can't be had here. It is not the real
 * server: it listens on 127.0.0.1 only, keeps its data in one folder, and knows only the
 * services that this library calls (useraccess.login, useraccess.getOnlineUsers,
 * systemlog.v2.save, module.loadbyte, file.uploadnew, file.downloadnew).
 *
 * Start: java -cp target/classes stubs/PlatformServer.java PORT DATAFOLDER  (port 0: any free port)
 * It prints "PlatformServer listening on 127.0.0.1:PORT" once it accepts connections.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import renvodor.common.util.encoding.Base64;
import renvodor.common.util.net.NetworkHelper;
import renvodor.common.util.net.exception.ServiceInvokerException;

public class PlatformServer {
    private final File data;
    private final Hashtable sessions = new Hashtable(); // sysAccessID -> 登录名
    private final Hashtable userIds = new Hashtable();  // 登录名 -> 用户id
    private int lastId = 0;

    PlatformServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        PlatformServer server = new PlatformServer(new File(args[1]));
        server.data.mkdirs();
        ServerSocket listener = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("PlatformServer listening on 127.0.0.1:" + listener.getLocalPort());
        while (true) {
            Socket socket = listener.accept();
            new Thread(() -> server.serve(socket)).start();
        }
    }

    /** 一个连接上可以有多个请求，直到对方关闭连接。 */
    void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream is = s.getInputStream();
            OutputStream os = s.getOutputStream();
            while (true) {
                Map head = NetworkHelper.readHttpHead(is);
                String body = NetworkHelper.read(is, Integer.parseInt((String) head.get("content-length")), false);
                if (body.startsWith("*w*_*w*__")) {
                    body = new String(Base64.decode(body.substring("*w*_*w*__".length())));
                }
                Hashtable in = new Hashtable();
                String[] lines = body.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    int p = lines[i].indexOf(":=");
                    if (p > 0) {
                        in.put(lines[i].substring(0, p).trim(), lines[i].substring(p + 2).trim());
                    }
                }
                byte[] tail = new byte[0];
                String answer;
                try {
                    if ("file.uploadnew".equals(in.get("service"))) {
                        in.put("content", is.readNBytes(Integer.parseInt((String) in.get("len"))));
                    }
                    Hashtable out = call(in);
                    if (out.get("content") != null) {
                        tail = (byte[]) out.remove("content");
                    }
                    StringBuffer sb = new StringBuffer();
                    for (Iterator it = out.keySet().iterator(); it.hasNext();) {
                        String key = (String) it.next();
                        sb.append(key).append(" := ").append(out.get(key)).append("\n");
                    }
                    answer = sb.toString();
                } catch (Exception e) {
                    answer = "errorMessage := " + new ServiceInvokerException("PlatformServer", e.getMessage(), String.valueOf(in.get("service")));
                }
                // 文件服务的应答不压缩，FileNetWorkHelper按不压缩读取
                String service = String.valueOf(in.get("service"));
                NetworkHelper.write(os, answer, NetworkHelper.isTransDataCompressing() && !service.startsWith("file."));
                os.write(tail);
                os.flush();
            }
        } catch (Exception e) {
            // 连接关闭
        }
    }

    synchronized Hashtable call(Hashtable in) throws Exception {
        String service = (String) in.get("service");
        Hashtable out = new Hashtable();
        if ("useraccess.login".equals(service)) {
            String name = (String) in.get("registerName");
            if (userIds.get(name) == null) {
                userIds.put(name, String.valueOf(1000 + userIds.size() + 1));
            }
            String id = "SA" + (++lastId) + "_" + System.nanoTime();
            sessions.put(id, name);
            out.put("sysAccessID", id);
        } else if ("useraccess.getOnlineUsers".equals(service)) {
            String name = (String) sessions.get(in.get("sysAccessID"));
            if (name == null) {
                throw new Exception("没有找到登录信息：" + in.get("sysAccessID"));
            }
            out.put("onlineUserData", "<users><user><userid>" + userIds.get(name) + "</userid><username>" + name + "</username></user></users>");
        } else if ("systemlog.v2.save".equals(service)) {
            File log = new File(data, "systemlog.log");
            long id = log.exists() ? Files.readAllLines(log.toPath()).size() + 1 : 1;
            StringBuffer line = new StringBuffer("id=" + id);
            for (Iterator it = new TreeMap(in).entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                line.append('\t').append(e.getKey()).append('=').append(e.getValue());
            }
            try (FileOutputStream fos = new FileOutputStream(log, true)) {
                fos.write((line + "\n").getBytes("UTF-8"));
            }
            out.put("id", String.valueOf(id));
        } else if ("module.loadbyte".equals(service)) {
            File file = new File(data, (String) in.get("classname"));
            if (!file.isFile()) {
                throw new Exception("没有找到类或资源：" + in.get("classname"));
            }
            out.put("classdata", Base64.encode(Files.readAllBytes(file.toPath())));
        } else if ("file.uploadnew".equals(service)) {
            String fileid = (String) in.get("fileid");
            if (fileid == null || fileid.length() == 0) {
                fileid = "F" + (++lastId);
            }
            File file = new File(data, "files/" + fileid);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), (byte[]) in.get("content"));
            out.put("fileid", fileid);
        } else if ("file.downloadnew".equals(service)) {
            File file = new File(data, "files/" + in.get("fileid"));
            if (!file.isFile()) {
                throw new Exception("没有找到文件：" + in.get("fileid"));
            }
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                long off = Long.parseLong((String) in.get("off"));
                byte[] content = new byte[(int) Math.max(0, Math.min(Long.parseLong((String) in.get("len")), raf.length() - off))];
                raf.seek(off);
                raf.readFully(content);
                out.put("len", String.valueOf(content.length));
                out.put("content", content);
            }
        } else {
            throw new Exception("服务没有找到：" + service);
        }
        return out;
    }
}
